/*
 * Empty event type that carries no data, so its class alone identifies it.
 */
package com.ellezo.salt.events;

public class RefreshLogoListEvent {
}
