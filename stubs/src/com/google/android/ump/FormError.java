// Stand-in del consenso UMP: l'errore di un modulo.
package com.google.android.ump;

public class FormError {
}
