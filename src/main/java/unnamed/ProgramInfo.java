/*
 * Plain holder of public string fields for one program; status starts as "0", and the four getters
 * return their fields unchanged.
 */
package unnamed;

public final class ProgramInfo {
   public String name;
   public String id;
   public String url;
   public String title;
   public String duration;
   public String thumbnail;
   public String status = "0";

   public final String getId() {
      return this.id;
   }

   public final String getUrl() {
      return this.url;
   }

   public final String getName() {
      return this.name;
   }

   public final String getStatus() {
      return this.status;
   }
}
