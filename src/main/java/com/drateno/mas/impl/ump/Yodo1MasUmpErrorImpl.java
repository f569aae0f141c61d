package com.drateno.mas.impl.ump;

import com.drateno.mas.privacy.ump.Yodo1MasUmpError;

public class Yodo1MasUmpErrorImpl implements Yodo1MasUmpError {

    private final int code;
    private final String message;

    public Yodo1MasUmpErrorImpl(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
