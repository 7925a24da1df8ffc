/*
 * Serializable holder of four image strings, one per size, read only through getters; no
 * constructor or setter here assigns them.
 */
package pl.quanenex.durszlak.commons;

import java.io.Serializable;

public class MultiSizeImage implements Serializable {
    private String small;
    private String madium;
    private String big;
    private String original;

    public String getSmall() {
        return small;
    }

    public String getMadium() {
        return madium;
    }

    public String getBig() {
        return big;
    }

    public String getOriginal() {
        return original;
    }
}
