/*
 * Runs as a thread that, on a Blu-ray player reporting profile 2 with update checking turned on,
 * posts disc and player details to a boot-loader web service and acts on the parsed reply. A timer
 * task is scheduled for the configured timeout. onTimeout marks the xlet finished and resumes
 * normal playback, and from then on errors in runBootLoader are only logged. A good reply fills
 * config, after which either theme images load and a playlist plays, or checkStorage chooses a
 * screen, a download or normal playback. Menus and loaders report back through the StatusListener
 * methods: uploadFiles requests the VFS update and starts the target title, and
 * continueNormalExecution tears down the graphics and starts whatever the first xlet argument
 * names.
 */
package unnamed;

import com.aacsla.bluray.mc.ManagedCopy;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Timer;

import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.net.BDLocator;
import org.bluray.storage.StorageManager;
import org.bluray.system.RegisterAccess;
import org.bluray.ti.DiscManager;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.bluray.vfs.VFSManager;
import org.dvb.application.AppAttributes;
import org.dvb.application.AppID;
import org.dvb.application.AppsDatabase;
import org.dvb.application.CurrentServiceFilter;

/**
 * Extends Thread so that start() runs the whole update check off the caller's thread. Key events
 * reach it through Screen's dispatcher once run has registered it.
 */
public final class BDLiveXlet extends Thread implements KeyListener, StatusListener {
	private XletContext xletContext;
	private BootConfig settings;
	/**
	 * Written by the timeout path and read by runBootLoader's error handling, so it is only
	 * touched through the synchronized markFinished and isFinished.
	 */
	private boolean finished;
	/**
	 * The parsed boot-loader reply. It stays null until a 200 response with an on-time reply
	 * arrives, so the getters and handlers that read it must not run before that.
	 */
	private UpdateStatus config;
	/**
	 * The menu that receives key codes and repaint requests; null until switchTo first runs.
	 */
	private Menu currentState;
	/**
	 * Each screen field is built on first use by checkStorage, startUpdate or handleError and then
	 * kept, so switching back reuses the same instance.
	 */
	private Menu storageInfoScreen;
	private Menu mainMenuScreen;
	private Menu storageScreen;
	private Menu progressScreen;
	private Menu menuScreen;
	private DirtyRegionRenderer renderer;
	/**
	 * Only the static accessors below touch this flag, and they can only set it to true.
	 */
	private boolean firstLoadDone;
	private ScreenCoordinates screenCoordinates;
	private static boolean logging = false;
	/**
	 * When logging is on, each logged line is drawn 24 pixels below the previous one, starting at
	 * y = 100 and matching the 24-point log font.
	 */
	private static int logLineY = 100;
	private static final Font logFont = new Font("SansSerif", Font.PLAIN, 24);
	
	public BDLiveXlet(XletContext context) {
		xletContext = context;
	}
	
	public final UpdateStatus getConfig() {
		return config;
	}
	
	public final void run() {
		try {
			// Settings are loaded first because the logging flag decides whether later log calls
			// draw on screen.
			getSettings().loadProperties();
            logging = getSettings().getBoolean("logging", false);
			// The scene must be initialised and shown before createBuffer and log's drawing, since
			// both use the scene and graphics set up here.
			Screen.init();
			Screen.show();
			Screen.addKeyListener(this);
			// A full-HD off-screen buffer shared through GraphicsContext; continueNormalExecution
			// disposes its graphics and releases it.
			GraphicsContext.backImage = Screen.createBuffer(1920, 1080);
			GraphicsContext.graphics = (Graphics2D) GraphicsContext.backImage.getGraphics();
			GraphicsContext.width = 1920;
			GraphicsContext.height = 1080;
			GraphicsContext.init();
			
			renderer = new DirtyRegionRenderer();
			
			// Only a player reporting exactly "YES" for the profile-2 property goes on to the
			// network check. Anything else, including a missing property, resumes normal playback.
			if (!"YES".equals(System.getProperty("bluray.profile.2"))) {
                log("Not profile 2");
				continueNormalExecution();
				return;
			}
			
            getSettings().loadProperties();
			
			// The setting defaults to true, so a missing entry still leads to an update check.
			if (!getSettings().getBoolean("updateCheckingEnabled", true)) {
                log("No update check enabled");
				continueNormalExecution();
				return;
			}
			
            // PlaybackController is initialised here because runBootLoader may call
            // PlaybackController.play.
            PlaybackController.init(xletContext, null);
			runBootLoader();
			
		} catch (Exception exception) {
			// Any failure in setup, or an error rethrown by runBootLoader before a timeout, falls
			// back to normal playback.
			logException(exception);
			continueNormalExecution();
		}
	}
	
	public final void keyTyped(KeyEvent event) {
	}
	
	/**
	 * Only key presses are forwarded, as key codes, to the active menu. Before any menu is shown
	 * they are dropped.
	 */
	public final void keyPressed(KeyEvent event) {
		if (currentState != null) {
			currentState.onKey(event.getKeyCode());
		}
	}
	
	public final void keyReleased(KeyEvent event) {
	}
	
	/**
	 * Gets the screen width from the update status.
	 */
	public final int getScreenWidth() {
		// Reads the parsed reply, so config must already have been set by runBootLoader.
		return config.xCoordinates;
	}
	
	/**
	 * Gets the screen height from the update status.
	 */
	public final int getScreenHeight() {
		return config.yCoordinates;
	}
	
	/**
	 * Checks if there is enough local storage space.
	 */
	public final void checkStorage() {
		try {
			log("Performing storage check");
			boolean hasStorage = hasLocalStorage();
			long freeSpace = getFreeSpace();
			long requiredSpace = config.getTotalSize();
			log("Storage present " + hasStorage);
			log("Space available " + freeSpace);
			log("Space required " + requiredSpace);
			// Enough space means storage is present and free bytes are at least the reply's total
			// size. For example, 500 free against 500 required passes, while 499 free does not.
			boolean hasEnoughSpace = hasStorage && freeSpace >= requiredSpace;
			log("Enough space available? " + hasEnoughSpace);
			
			if (hasEnoughSpace) {
				// With space available, the update-info card shows StorageScreen first; without
				// that card the download starts at once.
				if (config.updateInfoCard) {
					if (storageScreen == null) {
						storageScreen = new StorageScreen(renderer, this, screenCoordinates);
					}
					switchTo(storageScreen);
				} else {
					startUpdate();
				}
			} else {
				// Without a storage card normal playback starts and no storage screen is shown.
				if (!config.storageCard) {
					continueNormalExecution();
					return;
				}
				// Asked again to split the failure case: storage that exists but is too small gets
				// the storage info screen, while no storage gets the main menu screen.
				if (hasLocalStorage()) {
					if (storageInfoScreen == null) {
						storageInfoScreen = new StorageInfoScreen(renderer, this, screenCoordinates);
					}
					switchTo(storageInfoScreen);
				} else {
					if (mainMenuScreen == null) {
						mainMenuScreen = new MainMenuScreen(renderer, this, screenCoordinates);
					}
					switchTo(mainMenuScreen);
				}
			}
		} catch (Exception exception) {
			// An error while choosing a screen falls back to normal playback.
			logException(exception);
			continueNormalExecution();
		}
	}
	
	/**
	 * Starts the resource download.
	 */
	public final void startUpdate() {
		// The progress screen appears only when the download card is enabled, but the download
		// starts either way. Without that screen, onProgress drops the reported bytes.
		if (config.downloadCard) {
			if (progressScreen == null) {
				progressScreen = new ProgressScreen(renderer, this, screenCoordinates);
			}
			switchTo(progressScreen);
		}
		// The loader runs on its own thread and is handed this xlet.
		new ResourceLoader(this).start();
	}
	
	/**
	 * Requests the VFS update with the downloaded manifest and signature files.
	 */
	public final void uploadFiles() {
		try {
			UpdateStatus status = config;
			System.out.println("BUMF: " + status.bumfFile.getAbsolutePath());
			System.out.println("BUSF: " + status.busfFile.getAbsolutePath());
			// The manifest and signature paths come from the parsed reply's files. The reply's
			// target title is started only after requestUpdating returns without throwing.
			VFSManager.getInstance().requestUpdating(
					status.bumfFile.getAbsolutePath(),
					status.busfFile.getAbsolutePath(), true);
			startTitle(config.targetTitle);
		} catch (Exception exception) {
			// Any failure here, including a missing file reference, resumes normal playback
			// instead of starting the target title.
			logException(exception);
			continueNormalExecution();
		}
	}
	
	/**
	 * Handles an error during update check.
	 */
	public final void handleError(Exception exception) {
		logException(exception);
		// A failed check shows the try-again menu only when the reply enables that card; otherwise
		// playback resumes.
		if (config.tryAgainCard) {
			if (menuScreen == null) {
				menuScreen = new MenuScreen(renderer, this, screenCoordinates);
			}
			switchTo(menuScreen);
		} else {
			continueNormalExecution();
		}
	}
	
	/**
	 * Continues with normal disc execution.
	 */
	public final void continueDisc() {
		continueNormalExecution();
	}
	
	/**
	 * Reports download progress.
	 */
	public final void onProgress(long bytesDownloaded) {
		if (progressScreen != null) {
			((ProgressScreen) progressScreen).addProgress(bytesDownloaded);
		}
	}
	
	/**
	 * Returns free space in the BD-Live bindingunit data area.
	 */
	private static long getFreeSpace() {
		// The same figure is compared with the required size in checkStorage and sent as
		// BUDAFreeSpace in the request.
		StorageManager storageManager = StorageManager.getInstance();
		return storageManager.getBindingunitDataAreaInfo().getFreeSpace();
	}
	
	/**
	 * Checks if local storage is available (storage level above 0).
	 */
	private boolean hasLocalStorage() {
		// A missing or non-numeric level parses to -1, so only a positive level counts as local
		// storage; level 0 counts as none.
		int level = parseIntOrDefault(System.getProperty("bluray.localstorage.level"), -1);
		if (level > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Switches to a new menu state.
	 */
	private void switchTo(Menu newState) {
		// Switching to the screen already active only repaints it, skipping the hide and refresh.
		if (currentState == newState) {
			currentState.repaint();
			return;
		}
		if (currentState != null) {
			// The old menu hides its items before the new menu refreshes.
			currentState.hideItems();
		}
		currentState = newState;
		currentState.refresh();
	}
	
	private void runBootLoader() throws Exception {
		// The timer runs a RefreshTask once after the timeout. It is scheduled before any network
		// work, so a slow post or read is also covered.
		Timer timer = new Timer();
		try {
			HttpPoster poster = new HttpPoster();
			RefreshTask task = new RefreshTask(this);
			getSettings().loadProperties();
			// The timeout setting is in seconds; the default of 5 gives 5000 ms.
			int timeoutMs = 1000 * getSettings().getInt("timeout", 5);
			timer.schedule(task, timeoutMs);
			
			FileText fileText = new FileText("com/lormevio/fox/bluray.BDLiveReadyXlet.perm");
			XmlHostCollector hostCollector = new XmlHostCollector();
			// The first host listed in the bundled permission file becomes both the service host
			// and the source of the ISAN value below. A null entry becomes an empty host.
			String permissionContent = fileText.readAll(fileText.file).toString();
			XmlParser.parse(permissionContent, hostCollector);
			String host = (String) hostCollector.hosts.get(0);
			if (host == null) {
				host = "";
			}
			
			String url = "https://" + host + "/BDLiveServices/Service.asmx/BootLoader";
			log(url);
			
			RequestHeaders headers = new RequestHeaders(xletContext, host, getSettings());
			StringBuffer body = new StringBuffer();
			UpdateVersionReader versionReader = new UpdateVersionReader();
			
			// The body is a form field named xmlString that holds an update element. versionReader
			// is inserted through its toString, both here and in UpdateVersion.
			body.append("xmlString=<update version=\"" + versionReader + "\" language=\"" + readPsr18() + "\">");
			body.append("<Disc>");
			body.append("<VolumeId>" + RequestHeaders.readVolumeId() + "</VolumeId>");
			body.append("<OrganizationId>" + headers.getOrganizationId() + "</OrganizationId>");
			body.append("<DiscId>" + DiscManager.getDiscManager().getCurrentDisc().getId().toLowerCase() + "</DiscId>");
			body.append("<ISAN>" + RequestHeaders.beforeDot(host) + "</ISAN>");
			body.append("</Disc>");
			body.append("<CustomerId>00000000-0000-0000-0000-000000000000</CustomerId>");
			body.append("<UpdateVersion>" + versionReader + "</UpdateVersion>");
			body.append("<Player>");
			body.append("<MenuLanguage>" + readPsr18() + "</MenuLanguage>");
			// Registers 16, 17 and 19 are sent as 3-, 3- and 2-character strings through
			// RegisterStrings.intToString.
			body.append("<AudioLanguage>" + RegisterStrings.intToString(RegisterAccess.getInstance().getPSR(16), 3) + "</AudioLanguage>");
			body.append("<SubtitleLanguage>" + RegisterStrings.intToString(RegisterAccess.getInstance().getPSR(17), 3) + "</SubtitleLanguage>");
			body.append("<CountryCode>" + RegisterStrings.intToString(RegisterAccess.getInstance().getPSR(19), 2) + "</CountryCode>");
			int regionCode = RegisterAccess.getInstance().getPSR(20);
			// Register 20 maps 1 to A and 2 to B; any other value, such as 4, maps to C.
			body.append("<RegionCode>" + (regionCode == 1 ? "A" : regionCode == 2 ? "B" : "C") + "</RegionCode>");
			// The raw property is sent, so a missing property appears as the text null.
			body.append("<BUDAPerformance>" + System.getProperty("bluray.localstorage.level") + "</BUDAPerformance>");
			body.append("<BUDASize>" + StorageManager.getInstance().getBindingunitDataAreaInfo().getTotalSpace() + "</BUDASize>");
			body.append("<BUDAFreeSpace>" + getFreeSpace() + "</BUDAFreeSpace>");
			body.append("<ADASize>" + StorageManager.getInstance().getPersistentDataAreaInfo().getTotalSpace() + "</ADASize>");
			body.append("<ADAFreeSpace>" + StorageManager.getInstance().getPersistentDataAreaInfo().getFreeSpace() + "</ADAFreeSpace>");
			body.append("<ManagedCopyCapability>" + new ManagedCopy().IsMCMSupported() + "</ManagedCopyCapability>");
			body.append("</Player>");
			body.append("</update>");
			log(body.toString());
			
			int statusCode = poster.post(url, headers, body.toString());
			// Any status other than 200 becomes an IOException, which is handled by the catch
			// below.
			if (statusCode != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP error " + statusCode);
			}
			
			// Cancelling the timer stops future runs. Whether the task already fired is known only
			// from task.cancel, which returns false once it has run.
			timer.cancel();
			// If the timeout task already ran, or is running, normal playback has started and the
			// response is ignored; a task cancelled in time never runs.
			if (!task.cancel()) {
				return;
			}

			// config is created only after the reply is known to be on time, so it stays null on
			// every earlier failure.
			config = new UpdateStatus(xletContext);
			
			String response = poster.readResponse();
			log(response);
			// The parser calls back into config's handler methods, which fill its fields from the
			// reply's tags, attributes and text.
			XmlParser.parse(response, config);
			
			// Only status code 100 counts as success; anything else goes to the catch like an HTTP
			// error.
			if (config.statusCode != 100) {
				throw new IOException("Status code " + config.statusCode);
			}
			
			// If the reply enables any card, theme images are loaded from imageUri and the
			// playlist plays with a LoadCallback. With no card enabled, the storage check runs
			// straight away.
			boolean usesCards = config.downloadCard
					|| config.storageCard || config.tryAgainCard
					|| config.updateInfoCard;
			
			if (usesCards) {
				ThemeAssets.instance = new ThemeAssets(config.imageUri);
				ThemeAssets.instance.loadImages();
				screenCoordinates = new ScreenCoordinates();
				PlaybackController.play(config.playlistId, 0, new LoadCallback(this));
			} else {
				checkStorage();
			}
		} catch (Exception exception) {
			logException(exception);
			timer.cancel();
			
			// Once a timeout has marked the xlet finished, playback has already resumed, so the
			// error is only logged. Before that, it is rethrown so that run resumes playback.
			if (!isFinished()) {
				throw exception;
			}
		}
	}
	
	/**
	 * Reads Player Setup Register 18 as a three-character code.
	 */
	public static String readPsr18() {
		StringBuffer result = new StringBuffer(3);
		
		int value = RegisterAccess.getInstance().getPSR(18);
		
		// Three characters are taken from bits 16–23, 8–15 and 0–7, highest first. For example,
		// 0x414243 yields "ABC".
		char char2 = (char) ((value >>> 16) & 0xFF);
		char char1 = (char) ((value >>> 8) & 0xFF);
		char char0 = (char) (value & 0xFF);
		
		result.append(char2);
		result.append(char1);
		result.append(char0);
		
		return result.toString();
	}
	
	/**
	 * Continues with normal disc execution.
	 */
	public final void continueNormalExecution() {
		try {
			log("Continue Normal Disc Execution");
			// The null checks below let a repeated call skip any graphics that are already
			// released.
			if (currentState != null) {
				currentState.hideItems();
			}
			
			if (GraphicsContext.graphics != null) {
				GraphicsContext.graphics.dispose();
				GraphicsContext.graphics = null;
			}
			if (GraphicsContext.backImage != null) {
				Screen.releaseImage(GraphicsContext.backImage);
				GraphicsContext.backImage = null;
			}
			
			// The listener is removed before Screen.release, because release clears the dispatcher
			// that removeKeyListener needs.
			Screen.removeKeyListener(this);
			Screen.release();
			PlaybackController.shutdown();
			
			if (ThemeAssets.instance != null) {
				ThemeAssets.instance.releaseImages();
			}
			
			// The first argument names what to start. Text beginning with 0x is a hex application
			// id; anything else is a title number, and a non-number falls back to title 0.
			String[] xletArgs = (String[]) xletContext.getXletProperty("javax.tv.xlet.args");
			log(xletArgs[0]);
			
			if (xletArgs[0].startsWith("0x")) {
				// For example, 0x4001 gives application id 16385, which is matched against the AID
				// of each application in the current service.
				int appId = Integer.parseInt(xletArgs[0].substring(2), 16);
				AppsDatabase appsDb = AppsDatabase.getAppsDatabase();
				Enumeration apps = AppsDatabase.getAppsDatabase()
						.getAppAttributes(new CurrentServiceFilter());
				AppID appIdentifier = null;
				
				while (apps.hasMoreElements()) {
					AppAttributes attrs = (AppAttributes) apps.nextElement();
					if (attrs.getIdentifier().getAID() == appId) {
						appIdentifier = attrs.getIdentifier();
						break;
					}
				}
				// If no application matches, appIdentifier stays null; any exception from here
				// lands in the catch, which starts title 0.
				appsDb.getAppProxy(appIdentifier).start();
			} else {
				int titleNumber = parseIntOrDefault(xletArgs[0], 0);
				startTitle(titleNumber);
			}
		} catch (Exception exception) {
			// Any failure, including a missing argument, falls back to title 0, and a failure of
			// that start is swallowed.
			logException(exception);
			try {
				startTitle(0);
			} catch (Exception innerException) {
			}
		}
	}
	
	/**
	 * Starts a Blu-ray title by number.
	 */
	private void startTitle(int titleNumber) {
		SIManager siManager = SIManager.createInstance();
		// The title number goes into a BDLocator, and the service found for it is started in this
		// xlet's own service context.
		Title title = (Title) siManager.getService(new BDLocator(null, titleNumber, -1));
		TitleContext titleContext = (TitleContext) ServiceContextFactory.getInstance().getServiceContext(xletContext);
		titleContext.start(title, true);
	}
	
	/**
	 * Parses a string as integer, returning a default value on failure.
	 */
	private static int parseIntOrDefault(String value, int defaultValue) {
		try {
			// Null or malformed text, such as "12a", returns the default.
			return Integer.parseInt(value);
		} catch (Exception exception) {
			return defaultValue;
		}
	}
	
	private synchronized void markFinished() {
		finished = true;
	}
	
	private synchronized boolean isFinished() {
		return finished;
	}
	
	private BootConfig getSettings() {
		// Built lazily on first use and then reused; run and runBootLoader call loadProperties on
		// it.
		if (settings == null) {
			settings = new BootConfig();
		}
		return settings;
	}
	
	public static void log(String message) {
		// Drawing needs the graphics set up by Screen.show; printing to standard output always
		// happens.
		if (logging) {
			Screen.setColor(Color.white);
			Screen.setFont(logFont);
			Screen.drawText(message, 100, logLineY);
			Screen.sync();
			logLineY += 24;
		}
		System.out.println(message);
	}
	
	static void logException(Exception exception) {
		// With logging on, the stack trace is split into lines and each is passed to log, which
		// draws and prints it. The trace is then printed once more through printStackTrace.
		if (logging) {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			exception.printStackTrace(printWriter);
			printWriter.close();
			StringTokenizer tokenizer = new StringTokenizer(
					stringWriter.toString(), "\n");
			while (tokenizer.hasMoreTokens()) {
				log(tokenizer.nextToken());
			}
		}
		exception.printStackTrace();
	}
	
	/**
	 * These static helpers give package classes access to private fields.
	 */
	static UpdateStatus configOf(BDLiveXlet xlet) {
		return xlet.config;
	}
	
	static boolean isFirstLoadDone(BDLiveXlet xlet) {
		return xlet.firstLoadDone;
	}
	
	// Always sets the flag to true, whatever value is passed.
	static boolean markFirstLoadDone(BDLiveXlet xlet, boolean value) {
		xlet.firstLoadDone = true;
		return true;
	}
	
	/**
	 * Called when the boot loader request times out.
	 */
	static void onTimeout(BDLiveXlet xlet) {
		log("Timeout");
		// Marking finished first makes runBootLoader only log a later error.
		xlet.markFinished();
		xlet.continueNormalExecution();
	}
}
