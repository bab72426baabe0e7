// Stand-in for Mux Data's player data (com.mux.stats.sdk.core.model), not served here.
package com.mux.stats.sdk.core.model;

/**
 * Write-only here; Mux's class also has getters for these fields.
 */
public class PlayerData {

    private String playerName;
    private String playerVersion;
    private String viewerAccountId;
    private boolean autoPlayed;

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setViewerAccountId(String viewerAccountId) {
        this.viewerAccountId = viewerAccountId;
    }

    public void setAutoPlayed(boolean autoPlayed) {
        this.autoPlayed = autoPlayed;
    }
}
