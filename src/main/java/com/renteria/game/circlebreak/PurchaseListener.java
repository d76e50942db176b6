package com.renteria.game.circlebreak;

import com.badlogic.gdx.pay.Transaction;

/**
 * The result of the latest purchase, handed on by CircleBreak's purchase observer.
 */
public interface PurchaseListener {
    void success(Transaction transaction);

    void error(String errorCode);
}
