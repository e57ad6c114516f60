/* Stand-in for the CFCA SIP cryptor SDK (proprietary, no Maven coordinates): the checked error the app catches around its password checks. */
package com.cfca.mobile.sipcryptor;

public class CodeException extends Exception {
    public CodeException(String message) {
        super(message);
    }
}
