/*
 * Stand-in for Poolakey's payment configuration (see ir/cafebazaar/poolakey/Payment.kt): the key
 * check the shop, the token tool and the sync service hand over. The callers name the one
 * parameter in two ways (localSecurity, securityCheck), so there is a constructor for each. The
 * stand-in checks no key: it makes no purchase that a key would have to verify.
 */
package ir.cafebazaar.poolakey.config

class PaymentConfiguration(val localSecurity: SecurityCheck) {
    constructor(securityCheck: SecurityCheck, vararg none: Unit) : this(securityCheck)
}

/**
 * Only Enable exists here; Poolakey also offers SecurityCheck.Disable.
 */
sealed class SecurityCheck {
    class Enable(val rsaPublicKey: String) : SecurityCheck()
}
