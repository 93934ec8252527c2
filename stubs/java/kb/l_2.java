package kb;

/** Stand-in for ExoPlayer 2.9's DefaultAllocator (obfuscated kb.l_2); the stand-in player allocates nothing. */
public class l_2 {
    final boolean trimOnReset;
    final int individualAllocationSize;

    public l_2(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }
}
