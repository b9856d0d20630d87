/*
 * Simulates one car in fixed point, with frame times as seconds << 12 and gauge readings as
 * fractions of 4096. Each update advances the race clock, waits out the start delay and picks the
 * gear. It then works out the speed limit from gear, nitro and roadside, moves the speed toward
 * that limit and advances the car along the track. Only player cars steer and feel curves.
 */
package dormerix.game;

public class Car {

    static final int GEARS = 5;
    // Half the road width across; off it the car is slowed
    static final int ROAD = 3000;

    public long distance;
    /**
     * x is measured across from the road centre; nitro runs from 0 to 4096.
     */
    long x, speed, acceleration, topSpeed, grip, nitro;
    int throttle, steer, turnBoost, gear = 1, raceTime, delay;
    boolean manualGear, nitroOn;

    public void setManualGear(boolean manual) {
        manualGear = manual;
    }

    public boolean isManualGear() {
        return manualGear;
    }

    public void setAcceleration(long acceleration) {
        this.acceleration = acceleration;
    }

    public void setTopSpeed(long topSpeed) {
        this.topSpeed = topSpeed;
    }

    public void setGrip(long grip) {
        this.grip = grip;
    }

    public void steerLeft() {
        steer = -1;
    }

    public void steerRight() {
        steer = 1;
    }

    public void steerStraight() {
        steer = 0;
    }

    public void setTurnBoost(int boost) {
        turnBoost = boost;
    }

    public void accelerate() {
        throttle = 1;
    }

    public void brake() {
        throttle = -1;
    }

    public void setThrottle(int throttle) {
        this.throttle = throttle;
    }

    public long getNitro() {
        return nitro;
    }

    public int getRaceTime() {
        return raceTime;
    }

    // Gauge reading, 4096 at top speed
    public long getSpeed() {
        return speed * 4096 / topSpeed;
    }

    // Engine speed, 4096 at the limit of the gear
    public long getRpm() {
        // Example: at a fifth of top speed, gear 1 reads 4096 and gear 2 reads 2048.
        return Math.min(4096, speed * 4096 * GEARS / (topSpeed * gear));
    }

    public boolean canShiftUp() {
        // 3686 is 90% of the 4096 limit.
        return manualGear && gear < GEARS && getRpm() >= 3686;
    }

    public void shiftUp() {
        if (canShiftUp())
            gear++;
    }

    public void fireNitro() {
        if (nitro >= 4096)
            nitroOn = true;
    }

    void update(RaceWorld world, boolean player) {
        int ft = world.frameTime;
        Track track = world.getTrack();
        // Adds the frame time in milliseconds, rounded: a frame time of 164 gives (164000 + 2048)
        // >> 12 = 40. The clock stops at the finish.
        if (distance < track.finishPosition)
            raceTime += (ft * 1000 + 2048) >> 12;
        if (raceTime < delay)
            return;
        // Manual gear holds full throttle, so the car drives itself. Automatic picks the gear from
        // speed: half of top speed gives 5 / 2 + 1 = 3.
        if (manualGear)
            throttle = 1;
        else
            gear = (int) Math.min(GEARS, speed * GEARS / topSpeed + 1);

        // A manual gear tops out at its share of the top speed; nitro fills in 10 s and, fired,
        // drains in 2 s with a quarter more
        long limit = manualGear ? topSpeed * gear / GEARS : topSpeed;
        if (nitroOn) {
            limit += topSpeed / 4;
            nitro -= ft / 2;
            if (nitro <= 0) {
                nitro = 0;
                nitroOn = false;
            }
        } else
            nitro = Math.min(4096, nitro + ft / 10);
        if (x > ROAD || x < -ROAD)
            limit = Math.min(limit, topSpeed / 3);

        // Against the throttle rate, braking slows four times as fast, dropping back to the limit
        // runs twice as fast, and coasting runs a quarter as fast, all scaled by frame time.
        long a = acceleration * ft;
        if (speed > limit)
            speed = Math.max(limit, speed - (a >> 14));
        else if (throttle > 0)
            speed = Math.min(limit, speed + (a >> 15));
        else if (throttle < 0)
            speed = Math.max(0, speed - (a >> 13));
        else
            speed = Math.max(0, speed - (a >> 17));

        if (player) {
            if (speed > 0)
                x += steer * (2000 + 1000 * turnBoost) * ft >> 12;
            // The curve pushes outwards with speed, held by the grip
            x -= track.findSection(distance, x, null, world.point, world.at).curve * getSpeed() * 100 * ft / grip >> 12;
        }
        distance += speed * 192 * ft >> 12;
    }
}
