/*
 * A stand-in for the remote device (the appliance with its screen, input, virtual media and
 * sharing events), which is not rebuilt here. It prints every mouse event and every sharing
 * response it gets, shows a plain picture of a screen of fixed size, lends the files named in the
 * system property stub.files (separated by the path separator) as drives and reads them for real
 * while they are mapped, and raises sharing events from lines on standard input:
 * "request NAME", "start NAME", "stop ID", "cancel ID".
 */
package com.valtarex.stubs;

import com.valtarex.app.events.SharingEventAdapter;
import com.valtarex.client.api.event.DataConsumer;
import com.valtarex.client.api.event.ValueBuffer;
import com.valtarex.client.session.ImageRegion;
import com.valtarex.device.stats.DeviceStatistics;
import com.valtarex.protocol.sharing.SharingMode;
import com.valtarex.protocol.sharing.SharingResponse;
import com.valtarex.protocol.sharing.SharingType;
import com.valtarex.remote.RemoteDevice;
import com.valtarex.vm.jni.VMDriveList;
import com.valtarex.vm.jni.VMLocalDrive;
import com.valtarex.vm.jni.VMRemoteDrive;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceStandIn implements RemoteDevice
{
	static final int SCREEN_WIDTH = 800;
	static final int SCREEN_HEIGHT = 600;
	static final int TILE = 100;
	static final int CHUNK = 64 * 1024;
	static final int SHARING_SECONDS = 30;

	private final PrintStream out;
	private final InputStream in;
	private final String[] files;
	private final VMDriveList drives = new VMDriveList();
	private final List<SharingEventAdapter> listeners = new ArrayList<SharingEventAdapter>();
	private Timer reader;
	private long readCount;
	private long readBytes;
	private int nextId = 1;

	public DeviceStandIn()
	{
		this(System.in, System.out, System.getProperty("stub.files", ""));
	}

	DeviceStandIn(InputStream in, PrintStream out, String files)
	{
		this.in = in;
		this.out = out;
		this.files = files.length() == 0 ? new String[0] : files.split(File.pathSeparator);
		drives.addRemoteDrive(new VMRemoteDrive("CD/DVD"));
		drives.addRemoteDrive(new VMRemoteDrive("Removable"));
		for (int i = 0; i < this.files.length; i++)
		{
			drives.addLocalDrive(new VMLocalDrive(i, new File(this.files[i]).getAbsolutePath(), i == 0));
		}
	}

	public void sendMouse(int x, int y, int buttons, int wheel)
	{
		out.println("mouse x=" + x + " y=" + y + " buttons=0x" + Integer.toHexString(buttons) + " wheel=" + wheel);
	}

	public void sendResponse(int requestId, SharingResponse response)
	{
		out.println("sharing response id=" + requestId + " " + response);
	}

	public Dimension getScreenSize()
	{
		return new Dimension(SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	/** Hands over a picture of the screen: a colour for each tile, framed by a grid line. */
	public void setScreenConsumer(DataConsumer consumer)
	{
		List<ImageRegion> tiles = new ArrayList<ImageRegion>();
		for (int y = 0; y < SCREEN_HEIGHT; y += TILE)
		{
			for (int x = 0; x < SCREEN_WIDTH; x += TILE)
			{
				int[] pixels = new int[TILE * TILE];
				int colour = 0xff000000 | (x * 255 / SCREEN_WIDTH) << 16 | (y * 255 / SCREEN_HEIGHT) << 8 | 0x80;
				for (int i = 0; i < pixels.length; i++)
				{
					boolean edge = i % TILE == 0 || i < TILE;
					pixels[i] = edge ? 0xffffffff : colour;
				}
				ImageRegion tile = new ImageRegion();
				tile.load(TILE, TILE, x, y, TILE, TILE, pixels, pixels.length);
				tiles.add(tile);
			}
		}
		ValueBuffer buffer = new ValueBuffer();
		buffer.setValues(tiles.toArray());
		buffer.setCount(tiles.size());
		consumer.accept(buffer);
	}

	/** Maps each lent file to a remote drive, the first read-only, and starts reading them. */
	public synchronized void connectDrives()
	{
		for (int i = 0; i < files.length && i < drives.getRemoteDriveCount(); i++)
		{
			drives.getRemoteDrive(i).mapLocally(i, System.currentTimeMillis());
		}
		reader = new Timer("stand-in drive reader", true);
		reader.schedule(new TimerTask()
		{
			public void run()
			{
				readChunks();
			}
		}, 0, 250);
		out.println("drives connected");
	}

	public synchronized void disconnectDrives()
	{
		if (reader != null)
		{
			reader.cancel();
		}
		for (int i = 0; i < drives.getRemoteDriveCount(); i++)
		{
			drives.getRemoteDrive(i).unmap();
		}
		out.println("drives disconnected");
	}

	/** Reads the next chunk of each mapped file, from the start again past its end. */
	synchronized void readChunks()
	{
		byte[] chunk = new byte[CHUNK];
		for (int i = 0; i < drives.getRemoteDriveCount(); i++)
		{
			VMRemoteDrive drive = drives.getRemoteDrive(i);
			VMLocalDrive local = drives.getLocalDriveById(drive.getLocalDriveId());
			if (!drive.isMappedLocally() || local == null)
			{
				continue;
			}
			try
			{
				RandomAccessFile file = new RandomAccessFile(local.getPath(), "r");
				try
				{
					long length = file.length();
					file.seek(length == 0 ? 0 : drive.getReadBytes() % length);
					int read = Math.max(file.read(chunk), 0);
					drive.setReadBytes(drive.getReadBytes() + read);
					readCount++;
					readBytes += read;
				}
				finally
				{
					file.close();
				}
			}
			catch (IOException e)
			{
				out.println("cannot read " + local.getPath() + ": " + e.getMessage());
			}
		}
	}

	public synchronized VMDriveList getDriveList()
	{
		return drives;
	}

	public synchronized DeviceStatistics getStatistics()
	{
		return new DeviceStatistics(readCount, readBytes, 0, 0);
	}

	/** The first listener starts the reading of the commands on standard input. */
	public synchronized void addListener(SharingEventAdapter listener)
	{
		listeners.add(listener);
		if (listeners.size() == 1)
		{
			Thread commands = new Thread(new Runnable()
			{
				public void run()
				{
					readCommands();
				}
			}, "stand-in commands");
			commands.setDaemon(true);
			commands.start();
		}
	}

	void readCommands()
	{
		try
		{
			BufferedReader lines = new BufferedReader(new InputStreamReader(in));
			for (String line = lines.readLine(); line != null; line = lines.readLine())
			{
				command(line.trim());
			}
		}
		catch (IOException e)
		{
			out.println("commands ended: " + e.getMessage());
		}
	}

	void command(String line)
	{
		String[] words = line.split("\\s+", 2);
		if (words.length < 2)
		{
			out.println("commands: request NAME, start NAME, stop ID, cancel ID");
			return;
		}
		try
		{
			for (SharingEventAdapter listener : listeners())
			{
				if (words[0].equals("request"))
				{
					int id = nextId++;
					out.println("sharing request id=" + id + " from " + words[1]);
					listener.sharingRequested(words[1], id, SHARING_SECONDS);
				}
				else if (words[0].equals("start"))
				{
					int id = nextId++;
					out.println("sharing started id=" + id + " by " + words[1]);
					listener.sharingStarted(id, SharingType.SHARED, words[1], "stand-in", false, SHARING_SECONDS,
							SharingMode.ACTIVE);
				}
				else if (words[0].equals("stop"))
				{
					listener.sharingStopped(Integer.parseInt(words[1]));
				}
				else if (words[0].equals("cancel"))
				{
					listener.sharingRequestCancelled(Integer.parseInt(words[1]));
				}
				else
				{
					out.println("unknown command: " + words[0]);
				}
			}
		}
		catch (NumberFormatException e)
		{
			out.println("not an id: " + words[1]);
		}
	}

	private synchronized List<SharingEventAdapter> listeners()
	{
		return new ArrayList<SharingEventAdapter>(listeners);
	}
}
