/*
 * Host callbacks that page-flow fragments use to switch screens or end the flow.
 */
package com.ellezo.salt.pageflow;

public interface PageFlowInterface {

    void navigateTo(PageFlowScreen screen);

    void finishFlow();
}
