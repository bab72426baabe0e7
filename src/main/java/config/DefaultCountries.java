package config;

/** The territories the app serves; the first is the default country. */
public final class DefaultCountries {
    private DefaultCountries() {}

    public static final String[] countries = {"HKG", "SGP", "MYS", "IDN", "THA", "PHL", "TWN"};
}
