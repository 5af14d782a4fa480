// Stand-in for the AppLovin MAX SDK (com.applovin): lets the project's code run; no ads are served.
package com.applovin.mediation;

public interface MaxError {

    int getCode();

    String getMessage();
}
