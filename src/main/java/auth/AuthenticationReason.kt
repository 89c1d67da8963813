package auth

/**
 * Why the user is asked to authenticate; its text fills the biometric error messages.
 */
interface AuthenticationReason
