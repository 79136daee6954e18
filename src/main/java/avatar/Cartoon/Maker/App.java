package avatar.Cartoon.Maker;

/**
 * An entry of EnterActivity's app list; the list is declared there and never filled.
 */
public class App {
}
