package com.pelvenor.luck.by.spim.model;

/**
 * One country of assets/countries.json: name, dial code and ISO code.
 */
public class Country {
    /**
     * All fields start as null and are filled only through the setters, so check for null before
     * comparing.
     */
    String name;
    String dialCode;
    String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
