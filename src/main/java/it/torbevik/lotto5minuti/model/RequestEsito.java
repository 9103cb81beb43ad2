/*
 * Plain bean carrying four strings, captcha, captchaCode, numeroScontrino and tipoGioco, each set
 * through its own setter; @Keep keeps the members through code shrinking so reflection-based
 * serialization still finds them.
 */
package it.torbevik.lotto5minuti.model;

import androidx.annotation.Keep;

@Keep
public class RequestEsito {
    /**
     * Every field starts null and stays null until its setter is called; nothing here checks or
     * trims the values.
     */
    private String captcha;

    private String captchaCode;

    private String numeroScontrino;

    private String tipoGioco;

    public String getCaptcha() {
        return captcha;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    public String getNumeroScontrino() {
        return numeroScontrino;
    }

    public String getTipoGioco() {
        return tipoGioco;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    public void setNumeroScontrino(String numeroScontrino) {
        this.numeroScontrino = numeroScontrino;
    }

    public void setTipoGioco(String tipoGioco) {
        this.tipoGioco = tipoGioco;
    }
}
