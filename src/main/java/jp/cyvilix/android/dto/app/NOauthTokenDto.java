/*
 * Holds an OAuth token and token secret as String fields marked for persistence under a fixed key
 * prefix.
 */
package jp.cyvilix.android.dto.app;

import jp.cyvilix.android.annotation.NPersistent;
import jp.cyvilix.android.dto._NPersistentDto;
import jp.cyvilix.android.helper.NPersistentManager;

/**
 * OAuth認証用Dto
 *
 */
public class NOauthTokenDto extends _NPersistentDto {

  /** シリアルバージョンID  */
  private static final long serialVersionUID = 6282544584909807544L;

  /** 本DTOで扱う永続化キーの固定部分 */
  private static final String PERSISTENT_KEY = "jp.cyvilix.android.preferences.OAuthTokenDto";

  /** トークン */
  @NPersistent(type = NPersistentManager.PersistentDataType.STRING)
  public String token;

  /** トークンシークレット */
  @NPersistent(type = NPersistentManager.PersistentDataType.STRING)
  public String tokenSecret;

  @Override
  public String getPersistentKey() {
    // This prefix keeps the token entries apart from the other persisted DTOs, which each use a
    // prefix of their own.
    return PERSISTENT_KEY;
  }

}
