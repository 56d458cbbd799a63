/*
 * Contract exposing only a layer's integer id.
 */
package com.ellezo.salt.mile.board;

public interface LayerInterface {
  public int getId();
}
