package app.resources;

/** One row of the language list: its name in its own script, its English name and its code. */
public class Language {
    private final String nativeName;
    private final String name;
    private final String code;

    public Language(String nativeName, String name, String code) {
        this.nativeName = nativeName;
        this.name = name;
        this.code = code;
    }

    public String getNativeName() {
        return nativeName;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
