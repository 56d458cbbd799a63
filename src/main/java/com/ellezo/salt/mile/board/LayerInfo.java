/*
 * Base for per-layer snapshots, tagged as logo or text info.
 */
package com.ellezo.salt.mile.board;

public abstract class LayerInfo {
  private final Type type;

  LayerInfo(Type type) {
    this.type = type;
  }

  public Type getType() {
    return type;
  }

  public enum Type {
    LogoInfo,
    TextInfo
  }
}
