package jp.cyvilix.android.dto;

/**
 * 永続化DTO基底クラス
 */
public abstract class _NPersistentDto extends _NDto {

  /** シリアルバージョンID */
  private static final long serialVersionUID = -8572370453634452674L;

  /** 永続化キーを取得する。
   *
   * @return 永続化キー */
  public abstract String getPersistentKey();

}
