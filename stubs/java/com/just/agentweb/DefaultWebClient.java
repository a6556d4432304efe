/*
 * Replacement for AgentWeb's DefaultWebClient (served by no registry): only the choice of how
 * links to other apps are opened, which AgentWeb.AgentBuilder takes; pages stay in the WebView.
 */
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        DISALLOW
    }
}
