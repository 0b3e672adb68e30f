/**
 * A value refused by a dialog; its message is shown to the user.
 */
public class MyException extends Exception {

    public MyException(String message) {
        super(message);
    }
}
