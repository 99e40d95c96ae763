package app.connect;

public interface MessageReceiver {
    void showMessage(String message);
}
