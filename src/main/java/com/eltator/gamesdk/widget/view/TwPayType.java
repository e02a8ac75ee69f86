package com.eltator.gamesdk.widget.view;

/**
 * The payment kinds of the pay center: zfoboo (alipay), yl (union pay); maxError while none is chosen.
 */
public enum TwPayType {
    zfoboo, yl, maxError
}
