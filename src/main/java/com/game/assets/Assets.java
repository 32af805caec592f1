/*
 * Loads and swaps the game's texture atlases through a libGDX AssetManager and publishes their
 * regions as static fields that drawing code reads directly. The menu atlas and the three game
 * atlases are exclusive: loadMenuPack frees the game atlases before queueing the menu atlas, and
 * loadGamePack does the reverse. Queueing only schedules work. Once the manager reports an atlas
 * loaded, loadMainMenuScreenImg or loadNormalImg copies region references out of it, and
 * loadNormalImg runs on through loadResultImg and loadeffectImage. Load failures reach error,
 * which logs them, so a failed atlas stays unloaded and its region fields keep their earlier
 * values.
 */
package com.game.assets;

import android.util.Log;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver.Resolution;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.game.audioManager.AudioMng;

/**
 * Registered as the error listener of managerPck in initManagePck, so load failures are routed to
 * error instead of being thrown by the manager.
 */
public class Assets implements AssetErrorListener{
	/**
	 * Created in create and released in dispose; loadAudio queues nothing into it.
	 */
	public AssetManager managerSound;
	/**
	 * Holds the texture atlases; loadMenuPack and loadGamePack rebuild it through initManagePck
	 * whenever they find it null.
	 */
	public  AssetManager managerPck = null;
	
	private final String TAG = "Assets"; 
	/**
	 * Public, unlike the other pack paths, and also the key that freeMenuPack unloads.
	 */
	public final static String listPath = "res/cookie_list/cookie_list.pack";	
	private final static String normalPath = "res/cookie_ngame/cookie_ngame.pack";
	private final static String resultPath = "res/cookie_result/cookie_result.pack";
	private final static String effectPath = "res/cookie_effect/cookie_effect.pack";
	/**
	 * Static, so it is shared by every Assets instance; each initManagePck call replaces it.
	 */
	public static ResolutionFileResolver resolver;
	/**
	 * Set only from the manager after loading; the containsAsset checks in loadMenuPack and
	 * loadGamePack use these references to detect which pack is still resident.
	 */
	public static TextureAtlas listAtlas;
	public static TextureAtlas normalAtlas;
	public static TextureAtlas resultAtlas;
	public static TextureAtlas effectAtlas;
	/**
	 * Region fields are overwritten on every image-method call whose atlas is loaded; findRegion
	 * yields null for a name missing from the atlas, so a field can stay null.
	 */
	public static TextureRegion Trmainbg = null ;
	public static TextureRegion Trbtnmore = null ;
	public static TextureRegion Trbtnmoreclick = null ;
	public static TextureRegion Trbtnplay = null ;
	public static TextureRegion Trbtnplayclick = null ;
	public static TextureRegion Trmusicoff = null ;
	public static TextureRegion Trmusicon = null ;
	public static TextureRegion Trrate = null ;
	public static TextureRegion Trpaihang = null ;
	public static TextureRegion Trlocklv = null ;
	public static TextureRegion Trclassic = null ;
	public static TextureRegion Trj1 = null ;
	public static TextureRegion Trj2 = null ;
	public static TextureRegion Trj3 = null ;
	public static TextureRegion Trj4 = null ;
	public static TextureRegion Trj5 = null ;
	public static TextureRegion Trj6 = null ;
	public static TextureRegion Trj7 = null ;
	public static TextureRegion Trj8 = null ;
	public static TextureRegion Trj11 = null ;
	public static TextureRegion Trj21 = null ;
	public static TextureRegion Trj31 = null ;
	public static TextureRegion Trj41 = null ;
	public static TextureRegion Trj51 = null ;
	public static TextureRegion Trj61 = null ;
	public static TextureRegion Trj71 = null ;
	public static TextureRegion Trheng = null ;
	public static TextureRegion Trshu = null ;
	public static TextureRegion Trtargeted = null ;
	public static TextureRegion Trtargeted2 = null ;
	public static TextureRegion Trhand = null ;
	public static TextureRegion Trts3 = null ;
	public static TextureRegion Trts33 = null ;
	public static TextureRegion Trtimeless = null ;
	public static TextureRegion Trscorefont = null;
	public static TextureRegion Trtimer = null ;
	public static TextureRegion Trlevel = null ;
	public static TextureRegion Trscore = null ;
	public static TextureRegion Trpause_on = null ;
	public static TextureRegion Trlay3 = null ;
	public static TextureRegion Trlay32 = null ;
	public static TextureRegion Trlay33 = null ;
	public static TextureRegion Trwhite = null ;
	public static TextureRegion Trwhite2 = null ;
	public static TextureRegion Trwhite3 = null ;
	public static TextureRegion Trgold = null ;
	public static TextureRegion Trgold2 = null ;
	public static TextureRegion Trgold3 = null;
	public static TextureRegion Trrect =null;
	/**
	 * Array lengths match the loop bounds in loadNormalImg and loadResultImg: 4 for the jg, L,
	 * light, bomb and monkey names, 2 for pTime, and 1 for the single xing star.
	 */
	public static TextureRegion[] TrKingStar1 = new TextureRegion[1];
	public static TextureRegion[] Trjg = new TextureRegion[4];
	public static TextureRegion[] Trl = new TextureRegion[4];
	public static TextureRegion[] Trlight = new TextureRegion[4];
	public static TextureRegion[] Trbomb  = new TextureRegion[4];
	public static TextureRegion[] TrpTime = new TextureRegion[2]; 
	public static TextureRegion[] TrMonkey=new TextureRegion[4]; 
	/**
	 * Assigned in both loadMainMenuScreenImg and loadNormalImg from the name bscore, so it points
	 * into whichever atlas was read last.
	 */
	public static AtlasRegion scoreTr ;
	public static TextureRegion Trgo = null;
	public static TextureRegion Trready = null;
	public static TextureRegion Trice = null;
	public static TextureRegion Trguang = null;
	public static TextureRegion Trtile = null;
	public static TextureRegion Trtile2 = null;
	public static TextureRegion Trleft_top=null;
	public static TextureRegion Trright_top=null;
	public static TextureRegion Trleft_bottom=null;
	public static TextureRegion Trright_bottom=null;
	/**
	 * Sized for loadeffectImage: thunder1 to thunder4 fill four slots, while ebomb0 to ebomb4 fill
	 * five.
	 */
	public static TextureRegion [] TrthunderArray =new TextureRegion [4];
	public static TextureRegion [] TrebombArray =new TextureRegion [5];
	public static TextureRegion TrLaserH =null;
	public static TextureRegion TrLaserW =null;
	public static TextureRegion Trshadow =null;
	public static TextureRegion Trtimebackground =null;
	//timer
	public static TextureRegion 	TrTimerBg= null;
    public static TextureRegion TrBtnRetry =null;
    public static TextureRegion TrBtnRetry2 =null;
    public static TextureRegion TrBtnMenu =null;
    public static TextureRegion TrBtnMenu2 =null;
    public static TextureRegion  TrWinBestScore=null;
    public static TextureRegion TrbscoreNum =null;
    public static TextureRegion Trbuttom =null;
    public static TextureRegion Trtop =null;
    public static TextureRegion TrwinBg =null;
    public static TextureRegion TrfailBg =null;
    public static TextureRegion TrScoreframe =null;
    public static TextureRegion TrpauseText =null;
    public static TextureRegion TrmbtnMore=null;
    public static TextureRegion TrmbtnMore2=null;
	public static TextureRegion Trpause =null;
	public static TextureRegion Trtip1 =null;
	public static TextureRegion Trtip2 =null;
	public static TextureRegion Trbestscore =null;
	public static TextureRegion Trmenu =null;
	public static TextureRegion Trnext =null;
	public static TextureRegion Trresume =null;
	public static TextureRegion Trretry =null;
	public static TextureRegion TrretryClk =null;
	public static TextureRegion TrmenuClk =null;
	public static TextureRegion TrresumeClk=null;
	public static TextureRegion TrnextClk =null;
	public static TextureRegion Trtran =null;
	public static TextureRegion Trrank =null;
	public static TextureRegion Trnostar =null;
	public static TextureRegion Trnostareffect =null;
	public static TextureRegion Trstareffect =null;
	public static TextureRegion Trgamebg =null;
	public static AtlasRegion s3Tr =null;
	
	public static AtlasRegion levelTr =null;
	public static TextureRegion questionTr=null;
	public static TextureRegion unStarTr=null;
	public static TextureRegion lockbgTr=null;
	public static TextureRegion starTr=null;
	public static TextureRegion Trlevelbg=null;
	public static TextureRegion Trleveltitle=null;
	
	public static TextureRegion Trcollectbg = null;
	public static TextureRegion Trcollect_number = null;
	public static TextureRegion Trmove_number = null;
	public static TextureRegion Trcollectgroup = null;
	
	/**
	 * Constant true, independent of any load state.
	 */
	public static boolean bLoadingScreen(){
		return true;
	}
	
	/**
	 * After construction both managers exist and the resolver and loaders are set, but no atlas is
	 * queued until loadMenuPack or loadGamePack is called.
	 */
	public Assets() {
		create();
	}
	
	public void create(){
		managerSound = new AssetManager();
		loadAudio();
		initManagePck();
	}
	
	public void initManagePck(){
		managerPck = new AssetManager();
		// These two loaders are replaced a few lines below. Setting a loader again for the same
		// type overrides the earlier one, so the final loaders use the resolver built here.
		managerPck.setLoader(Texture.class, new TextureLoader(resolver));  
		managerPck.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
		// Lets libGDX reload managed textures through this manager after the GL context is lost.
		Texture.setAssetManager(managerPck);
		// With a single 480x800 entry, the resolver always chooses the .480800 suffix, whatever
		// the screen size.
		Resolution[]  reBuilder = {
				new Resolution(480, 800, ".480800"),
		};
		resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), reBuilder);
		managerPck.setErrorListener(this);
		managerPck.setLoader(Texture.class, new TextureLoader(resolver));  
		managerPck.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
		
	}
	
	public void loadAudio(){
	}

	/**
	 * Unloads the menu atlas and disposes it, plus the textures behind the main and level
	 * backgrounds. Those regions come from listAtlas, so afterwards the menu region fields refer
	 * to freed textures until loadMainMenuScreenImg reassigns them.
	 */
	private void freeMenuPack(){
		// Any exception, such as unloading a path the manager no longer holds, is printed and
		// skips the remaining steps; the caller still goes on to clear the manager.
		try {
			managerPck.unload(listPath);
			listAtlas.dispose();
			Trmainbg.getTexture().dispose();
			Trlevelbg.getTexture().dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Mirror of freeMenuPack for the three game atlases. Region fields filled by loadNormalImg,
	 * loadResultImg and loadeffectImage are not reset here and must be refreshed before drawing
	 * again.
	 */
	private void freeGamePack(){
		try {
			managerPck.unload(normalPath);
			managerPck.unload(resultPath);
			managerPck.unload(effectPath);
			normalAtlas.dispose();
			resultAtlas.dispose();
			effectAtlas.dispose();
            // Nulling normalAtlas makes the containsAsset check in loadMenuPack false on later calls,
            // so the game packs are freed only once.
            normalAtlas = null;
            resultAtlas = null;
            effectAtlas = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Call before showing the menu. The branch runs only while the game atlas is still held by the
	 * manager, as after a game; on first start normalAtlas is null and nothing is freed.
	 */
	public void loadMenuPack(){
		if(normalAtlas!=null && managerPck!=null && managerPck.containsAsset(normalAtlas))
		{
			freeGamePack();
			// clear unloads whatever remains, including pending loads, so the manager is empty
			// before the menu atlas is queued.
			managerPck.clear();
		}
		if(managerPck==null)
			initManagePck();
		// Only queues the load; the atlas becomes readable once isLoaded reports it, which
		// loadMainMenuScreenImg checks.
		managerPck.load(listPath, TextureAtlas.class);
		Log.i(TAG , "loadMenuPack");
	}
	/**
	 * Same pattern as loadMenuPack in reverse: frees the menu atlas if it is resident, then queues
	 * all three game atlases, which finish loading independently.
	 */
	public void loadGamePack(){
		if(listAtlas!=null && managerPck!=null && managerPck.containsAsset(listAtlas)){
			freeMenuPack();
			managerPck.clear();
		}
		if(managerPck==null)
			initManagePck();
		managerPck.load(normalPath, TextureAtlas.class);
		managerPck.load(resultPath, TextureAtlas.class);
		managerPck.load(effectPath, TextureAtlas.class);
	}
	
	/**
	 * Does nothing until the menu atlas has finished loading, so it may be called repeatedly while
	 * loading; each successful call re-reads every menu region.
	 */
	public void loadMainMenuScreenImg(){
		Log.i(TAG , "loadMainMenuScreenImg");
		if(managerPck.isLoaded(listPath, TextureAtlas.class)){

			//***************************mainmenu*************************//
			listAtlas = managerPck.get(listPath, TextureAtlas.class);
			Trbtnmore = listAtlas.findRegion("btnmore");
			Trbtnmoreclick = listAtlas.findRegion("btnmoreclick");
			Trbtnplay = listAtlas.findRegion("btnplay");
			Trbtnplayclick = listAtlas.findRegion("btnplayclick");
			Trmusicoff = listAtlas.findRegion("musicoff");
			Trmusicon = listAtlas.findRegion("musicon");
			Trrate = listAtlas.findRegion("rate");
			Trpaihang = listAtlas.findRegion("paihang");
			
			Trmainbg = listAtlas.findRegion("mainbg"  );
			// Field names differ from atlas names here: lockbgTr reads level1, levelTr reads f1,
			// questionTr reads locks1 and unStarTr reads star1.
			lockbgTr = listAtlas.findRegion("level1" );
			levelTr = listAtlas.findRegion("f1") ;
			questionTr = listAtlas.findRegion("locks1") ;
			unStarTr = listAtlas.findRegion("star1" );
			scoreTr =listAtlas.findRegion("bscore"); 
			Trlocklv = listAtlas.findRegion("lock" );
			starTr = listAtlas.findRegion("star");
			Trlevelbg = listAtlas.findRegion("levelbg");
			Trleveltitle = listAtlas.findRegion("leveltitle");
			Trtop = listAtlas.findRegion("top");
			Trbuttom = listAtlas.findRegion("bottom");
		}
	}
	
	public void loadNormalImg(){
		if(managerPck.isLoaded(normalPath, TextureAtlas.class)){
			normalAtlas = managerPck.get(normalPath, TextureAtlas.class);
			
			Trclassic = normalAtlas.findRegion("classicbg"  );
			Trj1 = normalAtlas.findRegion("j1");
			Trj2 = normalAtlas.findRegion("j2");
			Trj3 = normalAtlas.findRegion("j3");
			Trj4 = normalAtlas.findRegion("j4");
			Trj5 = normalAtlas.findRegion("j5");
			Trj6 = normalAtlas.findRegion("j6");
			Trj7 = normalAtlas.findRegion("j7");
			Trj8 = normalAtlas.findRegion("j8");
			Trj11 = normalAtlas.findRegion("j11");
			Trj21 = normalAtlas.findRegion("j21");
			Trj31 = normalAtlas.findRegion("j31");
			Trj41 = normalAtlas.findRegion("j41");
			Trj51 = normalAtlas.findRegion("j51");
			Trj61 = normalAtlas.findRegion("j61");
			Trj71 = normalAtlas.findRegion("j71");

		    
			Trheng = normalAtlas.findRegion("heng");
			Trshu = normalAtlas.findRegion("shu");
			// All four corner fields take the same quan region.
			Trleft_bottom = normalAtlas.findRegion("quan");  
			Trleft_top = normalAtlas.findRegion("quan");  
			Trright_bottom = normalAtlas.findRegion("quan");  
			Trright_top = normalAtlas.findRegion("quan");  
			Trtargeted = normalAtlas.findRegion("targeted"); 
			Trtargeted2 = normalAtlas.findRegion("targeted2");
			Trhand = normalAtlas.findRegion("hand");     
			Trts3 = normalAtlas.findRegion("ts3"); 
			Trts33 = normalAtlas.findRegion("ts33");  
			Trtimebackground = normalAtlas.findRegion("timebackground"); 
			Trtimer = normalAtlas.findRegion("time");
			Trtimeless= normalAtlas.findRegion("timeless");
			Trlevel= normalAtlas.findRegion("level");
			Trscore= normalAtlas.findRegion("scorescore");
			Trbestscore= normalAtlas.findRegion("best");
			
			Trpause_on= normalAtlas.findRegion("gamepause_on");
			Trpause = normalAtlas.findRegion("gamepause");
			Trlay3 = normalAtlas.findRegion("lay");
			Trlay32 = normalAtlas.findRegion("lay2");
			Trlay33 = normalAtlas.findRegion("lay3");
			Trwhite = normalAtlas.findRegion("white");
			Trwhite2 = normalAtlas.findRegion("white2");
			Trwhite3 = normalAtlas.findRegion("white3");
			Trgold = normalAtlas.findRegion("gold");
			Trgold2 = normalAtlas.findRegion("gold2");
			Trgold3 = normalAtlas.findRegion("gold3");
			normalAtlas.findRegion("run");
			Trrect = normalAtlas.findRegion("rect");
			TrKingStar1[0] = normalAtlas.findRegion("xing"); 
			Trguang = normalAtlas.findRegion("guang");
			TrTimerBg = normalAtlas.findRegion("time_frame");
	        // Names are one-based: i from 0 to 3 reads jg1 to jg4, and likewise L1 to L4, light1
	        // to light4 and bomb1 to bomb4.
	        for(int i = 0; i<4; i++)
			 {
				Trjg[i] = normalAtlas.findRegion("jg" + (i+1));
				Trl[i] = normalAtlas.findRegion("L" + (i+1));  
				Trlight[i] = normalAtlas.findRegion("light" + (i+1));  
				Trbomb[i] = normalAtlas.findRegion("bomb" + (i+1));  
			 }
			  // Unlike the loop above, names are zero-based: i of 0 and 1 reads pTime0 and pTime1.
			  for(int i = 0; i<2; i++)
			 {
				TrpTime[i] = normalAtlas.findRegion("pTime" + i);  
			 }
	        Trgo = normalAtlas.findRegion("go");
			Trready = normalAtlas.findRegion("ready");
			Trice = normalAtlas.findRegion("ice"); 
		    Trscorefont = normalAtlas.findRegion("scorefont");
			Trtip1 = normalAtlas.findRegion("tip1");   
			Trtip2 = normalAtlas.findRegion("tip2");
          	Trtran = normalAtlas.findRegion("tran");
           	// Overwrites the bscore region that loadMainMenuScreenImg took from the menu atlas.
           	scoreTr =normalAtlas.findRegion("bscore"); 
           	Trtile = normalAtlas.findRegion("tile"); 
           	Trtile2 = normalAtlas.findRegion("tile2"); 
			Trgamebg = normalAtlas.findRegion("gamebg");
			s3Tr = normalAtlas.findRegion("s3"  );

			
		}
		// Runs even when the normal atlas is not yet loaded, so one call refreshes whichever of
		// the three game atlases are ready.
		loadResultImg();
	}
	public void loadResultImg(){
		if(managerPck.isLoaded(resultPath, TextureAtlas.class)){
			resultAtlas = managerPck.get(resultPath, TextureAtlas.class);

			TrWinBestScore= resultAtlas.findRegion("WinBestScore");  
			TrwinBg= resultAtlas.findRegion("gamecompleteBg");   
			TrfailBg= resultAtlas.findRegion("failBg");   
			Trmenu= resultAtlas.findRegion("mbtnMenu");
			TrmenuClk= resultAtlas.findRegion("mbtnMenu2");
			Trresume= resultAtlas.findRegion("BtnResume");
			TrresumeClk= resultAtlas.findRegion("BtnResume2");
			TrBtnRetry= resultAtlas.findRegion("BtnRetry");
			TrBtnRetry2= resultAtlas.findRegion("BtnRetry2");
			TrBtnMenu= resultAtlas.findRegion("BtnMenu");
			TrBtnMenu2= resultAtlas.findRegion("BtnMenu2");
			Trnext= resultAtlas.findRegion("mbtnNext");
			TrnextClk= resultAtlas.findRegion("mbtnNext2");
			Trretry= resultAtlas.findRegion("mbtnRetry");
			TrretryClk= resultAtlas.findRegion("mbtnRetry2");
			TrmbtnMore= resultAtlas.findRegion("mbtnMore");
			TrmbtnMore2= resultAtlas.findRegion("mbtnMore2");
			// This star1 comes from the result atlas, separate from the menu atlas's star1 held in
			// unStarTr.
			Trstareffect = resultAtlas.findRegion("star1");
			Trnostareffect = resultAtlas.findRegion("nostar");
            TrScoreframe=resultAtlas.findRegion("Scoreframe");
            Trshadow=resultAtlas.findRegion("shadow");

			TrpauseText= resultAtlas.findRegion("titlepause");
			Trrank=resultAtlas.findRegion("rank");  
			for(int i = 0; i<4; i++)
			 {
				// One-based names: monkey1 to monkey4 go into slots 0 to 3.
				TrMonkey[i] = resultAtlas.findRegion("monkey" + (i+1));  
			 }

		}
		// Chained last, so loadNormalImg alone walks all three game atlases in the order normal,
		// result, effect.
		loadeffectImage();
	}
	public void loadeffectImage(){
		if(managerPck.isLoaded(effectPath, TextureAtlas.class)){
			effectAtlas = managerPck.get(effectPath, TextureAtlas.class);
			for(int i = 0; i<4; i++){
				TrthunderArray[i] = effectAtlas.findRegion("thunder"+(i+1));
			}
			for(int i = 0; i<5; i++){
				// Zero-based: reads ebomb0 to ebomb4 into slots 0 to 4, unlike the one-based
				// thunder loop above.
				TrebombArray[i] = effectAtlas.findRegion("ebomb"+i);
			}
			TrLaserH = effectAtlas.findRegion("LaserH"); 
			TrLaserW = effectAtlas.findRegion("LaserW");
		}
	}
	
	/**
	 * Releases audio first, then the texture manager.
	 */
	public void dispose (){
		// The audio manager's dispose is skipped when getInstance returns null.
		if(AudioMng.getInstance()!=null)
		AudioMng.getInstance().dispose();
		managerSound.dispose();
		// clear and dispose sit in separate try blocks, so a failure in clear still lets dispose
		// run.
		try{
		managerPck.clear();
		}catch (Exception e) {
			e.printStackTrace();
		}
		try{
			managerPck.dispose();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void error(AssetDescriptor asset, Throwable t) {
		Log.i(TAG, "fileName = " + asset.fileName+" type = "+asset.type + "t"+t.toString());
	}
}
