/*
 * Names the screens and counters that statistics are recorded under, and gives each constant a
 * fixed label.
 */
package pl.quanenex.durszlak.infrastructure;

public enum StatisticType {
    LOGIN_REGISTER("Logowanie/Rejestracja"),
    MY_COUPONS("MojeKupony"),
    PROMOTIONS("Promocje"),
    PROMOTION("Promocja"),
    MAPS("Mapy"),
    MY_ACCOUNT("MojeKonto"),
    SHOPING_LIST("ListyZakupowe"),
    MY_STAMPS("MojeZnaczki"),
    TERMS("Regulaminy"),
    PROFIL("Profil"),
    DASHBOARD("Dashboard"),
    ADVICES("Porady"),
    ADVICE("Porada"),
    INFO("Informacje"),
    PERSONALIZE("Personalizacja"),
    MEDIA("Media"),
    RATE("OcenAplikacje"),
    EVERY_DAY_BENEFITS("IloscWybranychCodziennychKorzysci"),
    REGISTER_COUNT("IloscRejestracji");

    private String statisticType = "";

    private StatisticType(String statisticType) {
        this.statisticType = statisticType;
    }

    @Override
    public String toString() {
        // Returns the label given at construction instead of the constant name, so
        // StatisticType.valueOf cannot turn this result back into a constant.
        return statisticType;
    }
}
