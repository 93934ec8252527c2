package ca;

/** Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory (obfuscated ca.e_2); nothing is extracted here. */
public class e_2 {
}
