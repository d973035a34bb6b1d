/* Stand-in: SolarEngine's OAID manager (the maker's SDK, not served). The device's OAID service isn't here: none. */
package com.reyun.solar.engine.identifier.oaid;

public final class OaidManager {
    private static final OaidManager INSTANCE = new OaidManager();

    public static OaidManager getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        return null;
    }
}
