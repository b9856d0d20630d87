/*
 * Runs one race as static state shared by every call. createLevel sizes the shared RaceWorld from
 * the screen and loads the world chosen by wi = stageIndex * 3 + gameMode. initLevel then sets the
 * track length, places start and finish markers and random roadside objects, sets the car count
 * and player tuning, and loads the HUD textures. update runs once per frame: a three-second
 * countdown, then player input, then a switch to a results screen two seconds after the finish.
 * render draws the matching countdown, mode-specific HUD, gauge, nitro bar and needle. init must
 * run before render, because the needle reads the Trig tables that init prepares.
 */
package dormerix.game;

import java.io.DataInputStream;

import dormerix.app.GameCanvas;
import dormerix.app.RandomUtil;
import dormerix.app.TextRenderer;
import dormerix.gfx.ImageLoader;
import dormerix.gfx.Renderer;
import dormerix.gfx.Texture;
import dormerix.screens.DragResults;
import dormerix.screens.TimeTrialResults;
import dormerix.screens.TournamentResults;
import dormerix.system.Language;
import dormerix.system.display.SoftKeys;
import dormerix.ui.ScreenManager;

public final class RaceGameplay {
	
    public static final int[] stageSpeeds = { 560, 480, 400, 320, 240, 160,  80, 0 };
    public static final int[] stageDelays = {  200, 100, 80, 60, 50, 40, 20, 10, 0, 0, 0, 0};
    public static final int[] stageLevels = { 8, 7, 6, 5, 4, 3, 2, 1 };
    //prize result conditions
    public static final int[] goldTimes = {   200000,   20000,  200000,  200000,  20000,  200000,  200000,  20000,  200000,  200000,  20000,  200000,  200000,  20000,  200000 };    
    /**
     * The three award tables are indexed by wi, so their 15 entries cover stages 0 to 4 in each of
     * the three modes. render compares them against elapsedTime and getRaceTime in milliseconds,
     * testing gold, then silver, then bronze; the first limit above the time wins.
     */
    public static final int[] silverTimes = {25000,    25000,   210000,  25000,   25000,  210000,  25000,   25000,  210000,  25000,   25000,  210000,  25000,   25000,  210000 };    
    public static final int[] bronzeTimes = {30000,    30000,   225000,  30000,   30000,  225000,  30000,   30000,  225000,  30000,   30000,  225000,  30000,   30000,  225000 };    

  public static int[] stageScores = {0, 0, 0, 0, 0, 0, 0, 0, 0};

    // Track lengths per stage and game mode
    private static int[] trackLengths = { 245760000, 20480000, 245760000, 262144000, 20480000, 262144000, 266240000, 20480000, 266240000, 292044800, 20480000, 292044800, 282624000, 20480000, 282624000 };

    /**
     * Entries 0 to 2 show the 3, 2 and 1 of the countdown and entry 3 shows GO. They are loaded
     * once and kept for later races.
     */
    private static Texture[] countdownImages = null;
    /**
     * render reads this without a null check while the race runs, so initLevel must have loaded it
     * first.
     */
    public static Texture tachoImage = null;
    private static Texture rpmImage = null;
    private static Texture nitroImage = null;

    /**
     * Zero means the flash is off. startGoFlash sets it to 1, and update then adds frame times
     * until it passes 2000 ms and resets it to 0.
     */
    private static int goFlashTimer= 0;
    /**
     * While true, both update and render return at once, so the countdown and race clocks stop.
     */
    public static boolean paused = false;
        /**
         * Milliseconds counted by update. It is reset when the countdown ends and again when the
         * race state goes from 1 to 2, so it measures countdown, race and post-finish time in
         * turn.
         */
        private static int elapsedTime = 0;

    public static  int unlockedStage = 0;

    /**
     * 0 is the eight-car tournament, 1 uses two cars with a manual gear, and 2 runs a single car
     * against the award times; update picks the matching results screen.
     */
    public static int gameMode = 0;
    /**
     * It is combined with gameMode as stageIndex * 3 + gameMode to index the 15-entry per-stage
     * tables.
     */
    public static int stageIndex = 0;
    public static RaceWorld raceWorld = new RaceWorld();
    /**
     * This is the place shown on the previous tournament frame. It starts at 8, last of eight, so
     * that any gain can add to score.
     */
    private static int lastPlace = 8;
    public static int score;

    // Create the level
    public static void createLevel(DataInputStream dis) {
        // Reads the world from dis, so the stream must be positioned at level data. This must run
        // before initLevel, which works on the loaded track.
        RaceWorld
            world = RaceGameplay.raceWorld;
        
        int
            wi = stageIndex * 3 + gameMode;
        
        // Both limits scale a 320-pixel layout to the real height. A height of 320 gives 80 and
        // 82, and a height of 240 gives 60 and 61.
        int
            startLimit = (80 * GameCanvas.screenHeight) / 320;
                                            
        int
            endLimit = (82 * GameCanvas.screenHeight) / 320;
                                                
        // On short screens both values can truncate to the same number. A height of 100 gives 25
        // and 25, so endLimit becomes 26 to keep the range non-empty.
        if (endLimit <= startLimit)
            endLimit = startLimit + 1;
        
        // This is inversely proportional to height: 320 pixels gives 120 and 240 pixels gives 160.
        int
            facadeDelta = 38400 / GameCanvas.screenHeight;

        // The fifth argument is the screen width relative to 240 pixels in 12-bit fixed point. A
        // width of 240 gives 4096 and a width of 480 gives 8192.
        world.init( GameCanvas.screenWidth, GameCanvas.screenHeight, 
                                  startLimit, 
                                  endLimit, 
                                  facadeDelta,
                                  (GameCanvas.screenWidth << 12) / 240, 
                                  21);
        world.load(dis, wi);
    }

    // Post-create the level
    public static void initLevel() {
        RaceWorld
            world = RaceGameplay.raceWorld;
        int
            wi = stageIndex * 3 + gameMode;
        
		// Track positions here are 12-bit fixed point, since the loops below step by values
		// shifted left by 12. The short track is 3000 << 12 = 12288000, and the first table entry
		// is 60000 << 12.
		if(!TrackConfig.shortTrack)
        	world.getTrack().setLength(trackLengths[wi]);
		else
			world.getTrack().setLength(12288000L);
        
        // gameMode is 0 to 2, so wi / 3 gives stageIndex back. Drag races all share the scenery
        // index 10.
        int trackIndex = wi / 3;
        if(gameMode == 1) trackIndex = 10;  
        
        // Scenery is placed only when the track differs from the one recorded last time. Replaying
        // the same track skips the whole block and adds no second set of objects.
        if ( trackIndex != TrackScenery.currentTrack ){
	        //
	        // Level specific objects
	        //
	        SplitStreetObject
	            ss1 = new SplitStreetObject();
	        SplitPoint
	            sp1 = new SplitPoint();
	        
	        SplitStreet
	            sec = null;
	        // Start line
	        if (null != (sec = world.getTrack().findSection( 2048000L, 0L, null, ss1, sp1))) {
	            TrackObject o = TrackObject.create(0, ss1.x, ss1.y, ss1.z);
	            o.position = 2048000L;
	            sec.objects.add(o);
	        }
	        
	        // Finish line
	        if (null != (sec = world.getTrack().findSection(world.getTrack().finishPosition, 0L, null, ss1, sp1))) {
	            TrackObject o = TrackObject.create(0, ss1.x, ss1.y, ss1.z);
	            o.position = world.getTrack().finishPosition;
	            sec.objects.add(o);
	        }
	
	        // These two objects are reused as output buffers by every findSection call below. Each
	        // TrackObject copies the coordinates when it is created, before the next call
	        // overwrites them.
	        SplitStreetObject
	            ss = new SplitStreetObject();
	        SplitPoint
	            sp = new SplitPoint();
	        if (true) {
	            long
	                k = 4096000L;
	            
	            // The first object goes at 1000 << 12. Each step then adds 1000 plus nextInt() %
	            // 500 before the shift, so a remainder of 200 moves k by 1200 << 12 = 4915200. The
	            // do-while tries one placement before it compares k with the track length.
	            do
	            {
	            	// The object sits 9000 units from the centre line, and a random sign chooses
	            	// the side.
	            	int lateral =  9000;
	                
	                if( RandomUtil.nextInt() % 2 == 0)
	                	lateral = -lateral;
	                
	                if ( null != (sec = world.getTrack().findSection( k, lateral, null, ss, sp)) )
	                {
                		int
                		type = RandomUtil.nextInt() % 3;
			               // The random remainder picks one of three object pairs, and the sign of
			               // lateral picks the left or right variant: a negative offset gives 15,
			               // 4 or 6, and a positive one gives 16, 3 or 5. Any remainder other than
			               // 0 or 1 falls to the last pair.
			               if(  type == 0)
			            	   type = ( lateral < 0 ) ? 15 : 16;
			               else if( type == 1)
			            	   type = ( lateral < 0 ) ? 4 : 3;
			               else type = ( lateral < 0 ) ? 6 : 5;
			            
		                   TrackObject o = TrackObject.create(type, ss.x, ss.y, ss.z);
		                   o.position = k;
		                   sec.objects.add(o);
	                }
	                k += ( 1000 + ( RandomUtil.nextInt() % 500 ) ) << 12;
	            }
	            while ( k <= world.getTrack().length );
	        }
	        
	        
	        // arrows
	        if ( true) {
	        	SplitStreetObject
	        	    arrowPoint = new SplitStreetObject();
	        	SplitPoint
	        	    arrowSplit = new SplitPoint();
		            
        		  long
        		      k = 6144000L;
        	         
        		// Arrows start at 1500 << 12 and step by 800 plus nextInt() % 500 before the
        		// shift, so they sit closer together than the objects above.
        		int lateral = 10000 + ( RandomUtil.nextInt() % 500 );
		            
		            do
		            {
		            	// lateral is drawn once before the loop, so every arrow keeps the same
		            	// distance from the centre and each step only flips its side relative to
		            	// the previous arrow.
		            	if( RandomUtil.nextInt() % 2 == 0)
			            	lateral = -lateral;
				                	if ( null != ( sec = world.getTrack().findSection( k, lateral, null, arrowPoint, arrowSplit) ) )
				                     {
				                   		// Only two pairs are possible here, 4/3 and 6/5, and the
				                   		// sign of lateral chooses between the variants in each
				                   		// pair.
				                   		int
					                   		type    = RandomUtil.nextInt() % 2;
				                   		if ( type == 0 )
				                   			type = ( lateral < 0 ) ? 4 : 3;
				                   		else if ( type == 1 )
				                   			type = ( lateral < 0 ) ? 6 : 5;
				                   		else
				                   			type = -1;
				                   		
				                    	TrackObject o = TrackObject.create(type, arrowPoint.x, arrowPoint.y, arrowPoint.z);
						                   o.position = k;
						                   sec.objects.add(o);
				                     }
		            	k += ( 800 + ( RandomUtil.nextInt() % 500 ) ) << 12;
		            }
		            while ( k <= world.getTrack().length );
		        }   
	        
	        // Stage specific objects
	        if (stageIndex == 0 ){
	        	spawnTrackEvents( 7, 8, 17);
	        } else if (stageIndex == 1 ){
	        	spawnTrackEvents( 9, 10, 18);
	        } else if (stageIndex == 2 ){
	        	spawnTrackEvents( 13, 14, 1);
	        }
        }
        TrackScenery.currentTrack = trackIndex;
        if(gameMode == 1) TrackScenery.currentTrack = 10;     
        
        // Reset here so that each race starts from the world's first track state.
        world.trackState = 0;

        // Tournament races eight cars, mode 1 races two, and any other mode runs one car alone.
        if (gameMode == 0) {
            // Tournament - 8 cars
            world.setCarCount(8);
        } else if(gameMode == 1) world.setCarCount(2); else
        	world.setCarCount(1);
        
        world.setPlayerCount(1);

        // In mode 1 the player shifts gears, and update also skips the throttle keys for this
        // mode.
        if (gameMode == 1){
        	world.getCar(0).setManualGear(true);
        }
        
        // The player car gets the same acceleration, top speed and grip in every mode and stage.
        world.getCar(0).setAcceleration(6144L);
        world.getCar(0).setTopSpeed(6962L);
        world.getCar(0).setGrip(9011L);

        // Clearing the clock and the pause flag makes update and render begin at the start of the
        // three-second countdown.
        elapsedTime = 0;
        paused = false;

        // Prepare countdown images
        if (countdownImages == null) {
            countdownImages = new Texture[4];

            countdownImages[0] = ImageLoader.load("/gameplay/start_01.png");
            countdownImages[1] = ImageLoader.load("/gameplay/start_02.png");
            countdownImages[2] = ImageLoader.load("/gameplay/start_03.png");
            countdownImages[3] = ImageLoader.load("/gameplay/start_04.png");
        }
        
        // Unlike the countdown images, the gauge textures are loaded again on every call.
        tachoImage = ImageLoader.load("/gameplay/tacho.png");
        rpmImage = ImageLoader.load("/gameplay/tachorpm.png");      
        nitroImage = ImageLoader.load("/gameplay/nitro_active.png");

        // Resetting these lets the first overtake in the new race earn points from a start of last
        // place.
        lastPlace = 8;
        score = 0;
    }

    /**
     * Prepares the trig tables that render's needle reads and sets the texture scale to 4 on both
     * axes. It always returns 1.
     */
    public static int init() {
    	Trig.init();
        Texture.scaleX = 4;
        Texture.scaleY = 4;
        return 1;
    }

    public static void startGoFlash() {
            goFlashTimer = 1;
    }
    
    // System tick
    public static void update(int frameTime) {
        if(paused)
            return;

        RaceWorld world = RaceGameplay.raceWorld;

        // Frame time in 12-bit fixed point seconds
        world.frameTime = (frameTime << 12) / 1000;
        elapsedTime += frameTime;

        if (goFlashTimer > 0) {
            goFlashTimer += frameTime;
            if (goFlashTimer > 2000)
                goFlashTimer = 0;
        }

        // The countdown lasts 3000 ms. At that point the world starts and the clock restarts, so
        // render's GO image times its first second from zero.
        if (world.state == 0) {
            if (elapsedTime >= 3000) {
             world.start();

                elapsedTime = 0;
            }
        }
        else if (world.getRaceState() == 1) {
            // Steering
            if (GameCanvas.isLeftKey() || TouchPad.touchLeft) {
                world.getPlayer().steerLeft();
            } else if (GameCanvas.isRightKey() || TouchPad.touchRight) {
                world.getPlayer().steerRight();

                world.getPlayer().setTurnBoost(1);
            } else {
                world.getPlayer().steerStraight();
            }

            // Acceleration/Break
            if (gameMode != 1) {     
            if (GameCanvas.isUpKey() || TouchPad.touchUp) {
                world.getPlayer().accelerate();
            } else if (GameCanvas.isDownKey() || TouchPad.touchDown) {
                world.getPlayer().brake();
            } else {
                world.getPlayer().setThrottle(0);
            }
            }
        }
        else if (world.state == 2) {
            if (elapsedTime >= 2000) {
                // Go to results screen
                GameCanvas.gameState = 3;
                if(gameMode == 0)
                	ScreenManager.setScreen(new TournamentResults());
                else if ( gameMode == 1 )
                	ScreenManager.setScreen(new DragResults());
                else if ( gameMode == 2 )
                	ScreenManager.setScreen(new TimeTrialResults());
            }
        }
    
        // The state is saved before world.update so that a change from 1 to 2 during this frame is
        // seen as the finish.
        int
            oldState = world.getRaceState();

        // Update the race world
        world.update();

        if (oldState == 1 && world.getRaceState() == 2) {
            // Restarting the clock here starts the 2000 ms wait before the results screen.
            elapsedTime = 0;
            System.out.println("FINISH!!!");
        }
        
    }

    // Draws countdown, race info and gauges
    public static void render() {
        if(paused)
            return;

        RaceWorld world = RaceGameplay.raceWorld;
        // The countdown shows one image per second, 3, 2, then 1, to match update's 3000 ms
        // countdown. A missing image falls back to drawn text.
        if (world.state == 0) {
        	if(elapsedTime < 1000){
        		if(countdownImages != null && countdownImages[0] != null)
        			Renderer.drawImage(countdownImages[0], GameCanvas.screenWidth/2, GameCanvas.screenHeight/2, 3);
        		else TextRenderer.drawString(GameCanvas.font.encode("03"), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 
                        3, 0);
        	} else if(elapsedTime < 2000) {
        		if(countdownImages != null && countdownImages[1] != null)
        			Renderer.drawImage(countdownImages[1], GameCanvas.screenWidth/2, GameCanvas.screenHeight/2, 3);
        		else 
        			TextRenderer.drawString(GameCanvas.font.encode("02"), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 
                               3, 0);
        	} else {
        		if(countdownImages != null && countdownImages[2] != null)
        			Renderer.drawImage(countdownImages[2], GameCanvas.screenWidth/2, GameCanvas.screenHeight/2, 3);
        		else
        		TextRenderer.drawString(GameCanvas.font.encode("01"), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 
                                     3, 0);
        	}
        } else if (world.state == 1) {
                
            // GO shows during the first second after the start, because update reset elapsedTime
            // when the world started.
            if (elapsedTime < 1000) {
            	
        		if(countdownImages != null && countdownImages[3] != null)
        			Renderer.drawImage(countdownImages[3], GameCanvas.screenWidth/2, GameCanvas.screenHeight/2, 3);
        		else
                TextRenderer.drawString(GameCanvas.font.encode("GO"), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 
                       3, 0);
            }
            
    if (gameMode == 0) {

    TextRenderer.drawString(GameCanvas.font.encode(TextRenderer.formatTime(elapsedTime)), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() / 2, 
        17, 0);
    // The place starts at the car count and drops by one for each opponent with less distance.
    // With eight cars and five opponents behind, the player is 3rd. A tie keeps the player behind
    // that car.
    long
            s = world.getCar(0).distance;
            
            int
            pos = world.carCount;

            for (int k = 1; k < world.carCount; k++)
                if ( s > world.getCar(k).distance  )
                    pos--;

            // Score rises by 15 on any frame where the place number falls, even when several
            // places are gained in that one frame.
            if (pos < lastPlace)
                score += 15;
            lastPlace = pos;
            TextRenderer.drawString(GameCanvas.font.encode(" " + pos + " / 8"), 0, GameCanvas.font.getHeight() / 2,
                    20, 0);
        } else if (gameMode == 1) {
    TextRenderer.drawString(GameCanvas.font.encode(TextRenderer.formatTime(elapsedTime)), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() / 2, 
           17, 0);
            
            // The shift prompt appears only when the car can shift up, so the player sees when to
            // change gear.
            if(world.getCar(0).isManualGear()){
                if(world.getCar(0).canShiftUp())
                TextRenderer.drawString(GameCanvas.strings.get(Language.current,"TID_GEAR_UP"), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() * 4 / 2, 
                        17, 0);
            }
        } else if (gameMode == 2) {
        // Shows the time left to the best award still reachable. On stage 0, wi is 2, so at 150000
        // ms the time left to gold is 200000 - 150000 = 50000. Once the bronze limit has passed,
        // the text reads 00:00:00.
        int
            wi = stageIndex * 3 + gameMode;

            if ( elapsedTime < goldTimes[wi] ){
           	 TextRenderer.drawString(GameCanvas.font.encode(TextRenderer.formatTime(goldTimes[wi] - elapsedTime)), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() / 2, 
                        17, 0);
           	 
           	 TextRenderer.drawString(GameCanvas.strings.get(Language.current,"TID_TIME_TO_GOLD_AWARD"), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() * 3 / 2, 
                        17, 0);
            } else if ( elapsedTime < silverTimes[wi] ){
	      	 TextRenderer.drawString(GameCanvas.font.encode(TextRenderer.formatTime(silverTimes[wi] - elapsedTime)), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() / 2, 
                17, 0);
	      	 
	      	 TextRenderer.drawString(GameCanvas.strings.get(Language.current,"TID_TIME_TO_SILVER_AWARD"), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() * 3 / 2, 
                17, 0);
            } else if ( elapsedTime < bronzeTimes[wi] ){
	     	 TextRenderer.drawString(GameCanvas.font.encode(TextRenderer.formatTime(bronzeTimes[wi] - elapsedTime)), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() / 2, 
			         17, 0);
			 	 
			 TextRenderer.drawString(GameCanvas.strings.get(Language.current,"TID_TIME_TO_BRONZE_AWARD"), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() * 3 / 2, 
		    	        17, 0);
            } else {
            	  TextRenderer.drawString(GameCanvas.font.encode("00:00:00" ), GameCanvas.screenWidth/2, GameCanvas.font.getHeight()/2, 17, 0);
            }
        }
            
        // The gauge sits in the bottom-right corner above the soft keys.
        int
            x = GameCanvas.screenWidth - tachoImage.getWidth(),
            y = GameCanvas.screenHeight - SoftKeys.getHeight() - tachoImage.getHeight();   
            // Mode 1 draws the rpm dial instead, still at the position worked out from the tacho
            // size.
            if(gameMode == 1)
            	Renderer.drawImage(rpmImage, x, y, 20);
            else
            	Renderer.drawImage(tachoImage, x, y, 20);
            
        // Full nitro gauge blinks
        boolean draw = true;
        long nitro = world.getCar(0).getNitro(); 
            if ( nitro  >= 4096  ){
            	nitro = 4096;
            	// A full gauge is clamped to 4096 and then hidden for the first 200 ms of every
            	// 400 ms, so it blinks at an even rate.
            	if(GameCanvas.getTime()%400L < 200L) 
            		draw = false;
            }

            if( draw ){
            	// nitroHeight is in pixels: nitro 2048 on a 64-pixel image gives 32,
            	// drawn from the bottom up.
            	int
            	nitroHeight = (int)nitro * nitroImage.getHeight() / 4096;
        
            	// The source starts nitroHeight rows above the image bottom, and the target starts
            	// nitroHeight rows above the gauge's bottom edge, so the fill rises from the
            	// bottom as nitro grows.
            	Renderer.drawRegion(nitroImage, 0, nitroImage.getHeight()-nitroHeight, nitroImage.getWidth(), nitroImage.getHeight(), x, y+tachoImage.getHeight()-nitroHeight, 0);
            }
            
            long
            angle;
            
        // A value of 4096 turns the needle by 270 steps. A speed of 2048 gives 2048 * 270 / 4096 =
        // 135, which then indexes the Trig tables.
        if (gameMode == 1) //rpm 
            angle = (world.getCar(0).getRpm()*270L)/4096L;
        else 
            angle = (world.getCar(0).getSpeed()*270L)/4096L;
            
        // Needle of the gauge
        long
            delx = (Trig.cos[(int)angle]*tachoImage.getWidth()/5L),
            dely = (Trig.sin[(int)angle]*tachoImage.getWidth()/5L);
            // The needle starts at the gauge centre. The table product is divided by 4096 when
            // drawing, which gives a needle about one fifth of the gauge width long.
            Renderer.drawLine(0xffffff,   x+tachoImage.getWidth()/2, 
            				y+tachoImage.getHeight()/2, 
                            x+tachoImage.getWidth()/2-(int)(delx/4096L), 
                            y+tachoImage.getHeight()/2+(int)(dely/4096L));
        } else if (world.state == 2) {
            if (gameMode == 0) {
                // The final tournament time comes from the car's race time, which does not change
                // after the finish, rather than from the restarted elapsedTime.
                TextRenderer.drawString(GameCanvas.font.encode(TextRenderer.formatTime(world.getCar(0).getRaceTime())), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() / 2, 
                        17, 0);

                int
                    time = world.getCar(0).getRaceTime();

                int
                    place = world.carCount;
                
                // The place drops by one for each opponent with a greater race time. If three of
                // the seven opponents are slower, the player is 8 - 3 = 5th.
                for (int k = 1; k < world.carCount; k++)
                    if (time < world.getCar(k).getRaceTime())
                        place--;

                TextRenderer.drawString(GameCanvas.font.encode(" " + place + " / 8"), 0, GameCanvas.font.getHeight() / 2,
                        20, 0);
            }else if (gameMode == 1) {
                TextRenderer.drawString(GameCanvas.font.encode(TextRenderer.formatTime(world.getCar(0).getRaceTime())), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() / 2, 
                        17, 0);
            }  else if (gameMode == 2) {

	            // This uses the same award thresholds as during the race, but with the final race
	            // time, so the message stays fixed after the finish.
	            int
	            wi = stageIndex * 3 + gameMode; 
		
		        if ( world.getCar(0).getRaceTime() < goldTimes[wi] ){
		           	 TextRenderer.drawString(GameCanvas.font.encode(TextRenderer.formatTime(goldTimes[wi] - world.getCar(0).getRaceTime())), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() / 2, 
		                        17, 0);
		           	 
		           	 TextRenderer.drawString(GameCanvas.strings.get(Language.current,"TID_TIME_TO_GOLD_AWARD"), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() * 3 / 2, 
		                        17, 0);
		            } else if ( world.getCar(0).getRaceTime() < silverTimes[wi] ){
			      	 TextRenderer.drawString(GameCanvas.font.encode(TextRenderer.formatTime(silverTimes[wi] - world.getCar(0).getRaceTime())), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() / 2, 
		                17, 0);
			      	 
			      	 TextRenderer.drawString(GameCanvas.strings.get(Language.current,"TID_TIME_TO_SILVER_AWARD"), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() * 3 / 2, 
		                17, 0);
		            } else if ( world.getCar(0).getRaceTime() < bronzeTimes[wi] ){
			     	 TextRenderer.drawString(GameCanvas.font.encode(TextRenderer.formatTime(bronzeTimes[wi] - world.getCar(0).getRaceTime())), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() / 2, 
					         17, 0);
					 	 
					 TextRenderer.drawString(GameCanvas.strings.get(Language.current,"TID_TIME_TO_BRONZE_AWARD"), GameCanvas.screenWidth / 2, GameCanvas.font.getHeight() * 3 / 2, 
				    	        17, 0);
		            } else {
		            	  TextRenderer.drawString(GameCanvas.font.encode("00:00:00" ), GameCanvas.screenWidth/2, GameCanvas.font.getHeight()/2, 17, 0);
		            }
            }
        }
    }
    
    
	/**
	 * Lines the track with pairs of objects 4000 units either side of the centre, adds a centre
	 * object at some steps, then scatters objects of type 2 further along. Whatever sign is drawn,
	 * type1 always ends up on the positive side and type2 on the negative side.
	 */
	private static void spawnTrackEvents( int type1, int type2, int type3 ){
		RaceWorld
		    world = RaceGameplay.raceWorld;
		
		 SplitStreetObject
		    ss = new SplitStreetObject();
		 SplitPoint
		    sp = new SplitPoint();
		 SplitStreet sec1, sec2;
		 
        // This starts at a raw 1000 rather than a shifted value, so every later k is 1000 + n *
        // 2048000.
        long
        k    = 1000;
		
		do
		{
			int
			lateral  = 4000;

			if( RandomUtil.nextInt() % 2 == 0)
	            lateral = -lateral;
			
			// Objects on both sides of the track
			if( lateral > 0 )
			{
			      sec1 = world.getTrack().findSection( k, lateral, null, ss, sp);
			      TrackObject o1 = TrackObject.create(type1, ss.x, ss.y, ss.z);
			      o1.position = k;
			      sec1.objects.add(o1);
			        
			      sec1 = world.getTrack().findSection( k, -lateral, null, ss, sp);
			      TrackObject o2 = TrackObject.create(type2, ss.x, ss.y, ss.z);
			      o2.position = k;
			      sec1.objects.add(o2);
			}
			else if( lateral < 0 )
			{
				 sec1 = world.getTrack().findSection( k, lateral, null, ss, sp);
				 TrackObject o1 = TrackObject.create(type2, ss.x, ss.y, ss.z);
				 o1.position = k;
				 sec1.objects.add(o1);
				        
				 sec1 = world.getTrack().findSection( k, -lateral, null, ss, sp);
				 TrackObject o2 = TrackObject.create(type1, ss.x, ss.y, ss.z);
				 o2.position = k;
				 sec1.objects.add(o2);
			}
			
            // Each step is 500 << 12 = 2048000. The loop stops before placing centre objects
            // beyond the track length.
            k += 500 << 12;
			if( k > world.getTrack().length )
				break;
			// 1000 + n * 2048000 is a multiple of 1750 only when n is 5, 12, 19 and so on. The
			// centre object therefore comes every seventh step, first at 10241000.
			if( ( k % 1750 ) == 0 )
					if ( null != (sec2 = world.getTrack().findSection( k, 0, null, ss, sp)) )
			        {
			            TrackObject o = TrackObject.create(type3, ss.x, ss.y, ss.z);
			            o.position = k;
			            sec2.objects.add(o);
			        }
            
	    }
		while ( k <= world.getTrack().length );
		
		// The second pass starts at 2000 << 12 and places one object 2000 units right of centre
		// about every 6000 units. Each step adds a random remainder of nextInt() % 1000 before the
		// shift.
		k    = 8192000;
		do
		{
		        if ( null != ( sec1 = world.getTrack().findSection( k, 2000, null, ss, sp)) )
		        {
		            TrackObject o = TrackObject.create(2, ss.x, ss.y, ss.z);
		            o.position = k;
		            sec1.objects.add(o);
		        }
		   
		    k += ( 6000 + ( RandomUtil.nextInt() % 1000 ) ) << 12;
		}
		while ( k <= world.getTrack().length );
	}
    
}
