package auth

/**
 * A pending request to authenticate the member.
 */
interface AuthRequest
