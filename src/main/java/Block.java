/**
 * Records a block's position, rotation and animation state. Both start coordinates are copied from
 * the origin at construction, and target starts at -1 while active starts true. The four-argument
 * constructor also derives rotation and frame count from a single packed value.
 */
public class Block {
    public int type;
    public int rotation;
    public int startX;
    public int startY;
    public int currentRotation;
    public int originX;
    public int originY;
    public int frames;
    public int tick = 0;
    public int state;
    public boolean done;
    public int target = -1;
    public boolean active = true;

    // motion packs the rotation in its low two bits and the frame count above them
    public Block(int x, int y, int motion, int type) {
        this.type = type;
        this.state = 0;
        this.rotation = motion % 4;
        this.currentRotation = this.rotation;
        this.originX = x;
        this.startX = this.originX;
        this.originY = y;
        this.startY = this.originY;
        // Unpacks the motion value, for example 13 gives rotation 1 and 3 frames. An exact 0 is
        // forced to 1 frame, but values 1 to 3 still give 0 frames.
        if (motion == 0) {
            this.frames = 1;
        } else {
            this.frames = motion / 4;
        }
        this.done = false;
    }

    public Block(int x, int y, int type) {
        this.type = type;
        this.state = 0;
        this.originX = x;
        this.startX = this.originX;
        this.originY = y;
        this.startY = this.originY;
        this.done = false;
    }
}
