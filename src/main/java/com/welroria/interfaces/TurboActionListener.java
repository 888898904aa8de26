/*
 * Callbacks delivering a list of mutual TurboObject users, then one finished TurboObject with its
 * position.
 */
package com.welroria.interfaces;

import com.welroria.model.TurboObject;

import java.util.ArrayList;

public interface TurboActionListener {

    public void onTurboUserFound(ArrayList<TurboObject> arrMutualUser);

    public void OnTurboFinish(TurboObject turboObject, int pos);
}
