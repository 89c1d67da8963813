package jp.cyvilix.android.dto;

import java.io.Serializable;

/**
 * 基底DTO
 */
public abstract class _NDto implements Serializable {
  /** シリアルバージョンID */
  private static final long serialVersionUID = 8020198242826673699L;
}
