/*
 * Response codes, each with a fixed number, plus a lookup from number to constant.
 */
package unnamed;

public enum ShefResponseCode {

    OK(0),
    UNAUTHORIZED(100),
    NO_SHEF_CREDENTIALS(200),
    NO_HR44_TX_STB(300),
    BAD_RESPONSE(400),
    BAD_SHEF_RESPONSE(500),
    SHEF_ERROR(600);

    public final int code;

    private ShefResponseCode(int code) {

        this.code = code;
    }

    /**
     * This searches the values in turn. A number with no constant, such as 700, maps to SHEF_ERROR
     * rather than null.
     */
    public static ShefResponseCode fromCode(int code) {

        for (ShefResponseCode val : values()) {

            if (val.code == code) {

                return val;
            }
        }
        return SHEF_ERROR;
    }
}
