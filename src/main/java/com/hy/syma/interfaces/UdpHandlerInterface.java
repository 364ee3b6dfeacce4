/*
 * One no-argument notification hook, sdlNotify, returning nothing.
 */
package com.hy.syma.interfaces;

public interface UdpHandlerInterface {
    void sdlNotify();
}
