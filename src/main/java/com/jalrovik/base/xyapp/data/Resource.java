/*
 * Something with a numeric id that can be handed on in a Bundle or an Intent.
 */
package com.jalrovik.base.xyapp.data;

import java.io.Serializable;

public interface Resource extends Serializable {

    long getId();
}
