/*
 * Process-wide holder for the one IPublicMethod in use. AppActivity.onCreate sets it, and
 * getiPublicMethod returns null before that.
 */
package com.cmcm.arrowio;

public class PublicMethodUtil {

    private static final PublicMethodUtil sInst = new PublicMethodUtil();

    private IPublicMethod iPublicMethod;

    public static PublicMethodUtil getInst() {
        return sInst;
    }

    public IPublicMethod getiPublicMethod() {
        return iPublicMethod;
    }

    public void setiPublicMethod(IPublicMethod iPublicMethod) {
        this.iPublicMethod = iPublicMethod;
    }
}
