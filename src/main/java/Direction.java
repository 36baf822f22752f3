/**
 * Holds an origin cell and a current cell that is always set relative to the origin, never
 * accumulated. A direction code from 0 to 8 selects either the origin or one of its eight
 * neighbours, and step applies the stored direction.
 */
public class Direction {
    public int speed;
    public int direction;
    public int originX;
    public int originY;
    public int x;
    public int y;

    public Direction(int x, int y, int speed) {
        this.speed = speed;
        this.direction = 0;
        this.originX = x;
        this.x = this.originX;
        this.originY = y;
        this.y = this.originY;
    }

    public void step() {
        applyDirection(this.direction);
    }

    /**
     * Sets x and y as offsets from the origin: 0 (0,0), 1 (+1,0), 2 (+1,-1), 3 (0,-1), 4 (-1,-1),
     * 5 (-1,0), 6 (-1,+1), 7 (0,+1), 8 (+1,+1). Any other code leaves x and y unchanged.
     */
    public void applyDirection(int dir) {
        switch (dir) {
            case 0:
                this.x = this.originX;
                this.y = this.originY;
                return;
            case 1:
                this.x = this.originX + 1;
                this.y = this.originY;
                return;
            case 2:
                this.x = this.originX + 1;
                this.y = this.originY - 1;
                return;
            case 3:
                this.x = this.originX;
                this.y = this.originY - 1;
                return;
            case 4:
                this.x = this.originX - 1;
                this.y = this.originY - 1;
                return;
            case 5:
                this.x = this.originX - 1;
                this.y = this.originY;
                return;
            case 6:
                this.x = this.originX - 1;
                this.y = this.originY + 1;
                return;
            case 7:
                this.x = this.originX;
                this.y = this.originY + 1;
                return;
            case 8:
                this.x = this.originX + 1;
                this.y = this.originY + 1;
                return;
            default:
                return;
        }
    }
}
