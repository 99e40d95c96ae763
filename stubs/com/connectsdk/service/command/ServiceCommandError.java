// Stand-in for ConnectSDK's ServiceCommandError: a failed command or connection (HTTP/protocol code and message).
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {
    private final int code;

    public ServiceCommandError(int code, String message) {
        super(message);
        this.code = code;
    }

    public static ServiceCommandError notSupported() {
        return new ServiceCommandError(503, "not supported");
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ServiceCommandError(" + code + ", " + getMessage() + ")";
    }
}
