/**
 * Values shared by the screens: the game space (the canvas turned on its side), the pointer in
 * game coordinates (-1 when no touch), and the objects GameScreen makes.
 */
public final class Game {
    public static int screenWidth;
    public static int screenHeight;

    public static int pointerX = -1;
    public static int pointerY = -1;
    public static int dragX = -1;
    public static int dragY = -1;
    public static boolean swipeReady;

    public static GameScreen screen;
    public static GameScene sound;

    /**
     * Puzzle level 0 to 3, chosen in the game mode lists.
     */
    public static int level;

    public static Object sharedResources;
    public static Object sharedState;
}
