/*
 * Holds one shared object with the game's current login, payment and share listeners. Each setter
 * replaces the earlier listener of that kind, and getters return null until one is set.
 */
package app.listeners;

import com.eltero.lqsdk.api.ILPExchangeListener;
import com.eltero.lqsdk.api.ILPFacebookShareListener;
import com.eltero.lqsdk.api.ILPLoginListener;

/**
 * The game's listeners for the running login, payment and Facebook share.
 */
public class ListenerHolder {
    public static ListenerHolder instance;

    public ILPLoginListener loginListener;
    public ILPExchangeListener exchangeListener;
    public ILPFacebookShareListener facebookShareListener;

    /**
     * Created lazily; synchronized so two threads calling it first get the same object.
     */
    public static synchronized ListenerHolder getInstance() {
        if (instance == null) {
            instance = new ListenerHolder();
        }
        return instance;
    }

    /**
     * LoginCompletion reads this and skips notifying the game when it is null.
     */
    public ILPLoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(ILPLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public ILPExchangeListener getExchangeListener() {
        return exchangeListener;
    }

    public void setExchangeListener(ILPExchangeListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    public ILPFacebookShareListener getFacebookShareListener() {
        return facebookShareListener;
    }

    public void setFacebookShareListener(ILPFacebookShareListener facebookShareListener) {
        this.facebookShareListener = facebookShareListener;
    }
}
