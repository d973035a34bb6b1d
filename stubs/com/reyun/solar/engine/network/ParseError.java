/* Stand-in: SolarEngine's parse error (the maker's SDK, not served): an answer the request could not parse. */
package com.reyun.solar.engine.network;

public class ParseError extends NetworkError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
