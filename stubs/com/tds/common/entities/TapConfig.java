// Stand-in for the achievements SDK's common library (not served): the game's SDK settings.
package com.tds.common.entities;

public class TapConfig {
    public final String clientId;

    private TapConfig(String clientId) {
        this.clientId = clientId;
    }

    public static class Builder {
        private String clientId;

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public TapConfig build() {
            return new TapConfig(clientId);
        }
    }
}
