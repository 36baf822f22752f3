/**
 * Plain record of a kind, position and speed, whose age starts at zero.
 */
public class Token {
    public int kind;
    public int x;
    public int y;
    public int speed;
    public int age;

    public Token(int kind, int x, int y, int speed) {
        this.age = 0;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.speed = speed;
    }
}
