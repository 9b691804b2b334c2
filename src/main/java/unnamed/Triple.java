/*
 * Mutable holder for three values of independent types; the no-argument constructor leaves all
 * three null.
 */
package unnamed;

public final class Triple<S1, S2, S3>
{
    public S1 first;
    public S2 second;

	public S3 third;

    public Triple()
    {
    }

    public Triple(S1 first, S2 second, S3 third)
    {
        this.first = first;
      this.second = second;
    this.third = third;
    }
}
