/*
 * Counts image cache hits and misses and keeps running averages of decoded, transformed and
 * downloaded sizes. The constructor starts a dedicated handler thread. Every update arrives as a
 * Message to StatsHandler, which changes the counters on that thread one message at a time. The
 * what code picks the counter; sizes come in arg1 for decode and transform, and as a Long in obj
 * for downloads.
 */
package app.driver;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.squareup.picasso.Picasso;

public final class StatsCollector
{
	private HandlerThread statsThread;
	final Dispatcher dispatcher;
	public final StatsHandler handler;
	long averageDecodedSize;
	long averageDownloadSize;
	long averageTransformedSize;
	int decodeCount;
	long decodedSizeSum;
	int downloadCount;
	long downloadSizeSum;
	long hitCount;
	long missCount;
	int transformCount;
	long transformedSizeSum;

	public StatsCollector(Dispatcher dispatcher)
	{
		this.dispatcher = dispatcher;
		// The thread must be started before getLooper is called, because both the looper
		// registration and the handler need its looper.
		this.statsThread = new HandlerThread("Picasso-Stats", 10);
		this.statsThread.start();
		CacheFiles.registerLooper(this.statsThread.getLooper());
		this.handler = new StatsHandler(this.statsThread.getLooper(), this);
	}

	public static final class StatsHandler extends Handler
	{
		private final StatsCollector stats;

		public StatsHandler(Looper looper, StatsCollector statsCollector)
		{
			super(looper);
			this.stats = statsCollector;
		}

		@Override
		public final void handleMessage(final Message message)
		{
			switch(message.what)
			{
			case 0:
			{
				StatsCollector collector = this.stats;
				collector.hitCount = (1L + collector.hitCount);
				return;
			}
			case 1:
			{
				StatsCollector collector = this.stats;
				collector.missCount = (1L + collector.missCount);
				return;
			}
			case 2:
			{
				StatsCollector collector = this.stats;
				long size = message.arg1;
				collector.decodeCount = (1 + collector.decodeCount);
				collector.decodedSizeSum += size;
				int count = collector.decodeCount;
				// Integer division truncates the average: sizes 100 then 51 give sum 151, count 2
				// and average 75. The count is incremented first, so it is never zero here.
				collector.averageDecodedSize = (collector.decodedSizeSum / count);
				return;
			}
			case 3:
			{
				StatsCollector collector = this.stats;
				long size = message.arg1;
				collector.transformCount = (1 + collector.transformCount);
				collector.transformedSizeSum += size;
				int count = collector.transformCount;
				collector.averageTransformedSize = (collector.transformedSizeSum / count);
				return;
			}
			case 4:
			{
				StatsCollector collector = this.stats;
				// Download sizes arrive as a long in obj, because arg1 holds only an int.
				long size = ((Long)message.obj).longValue();
				collector.downloadCount = (1 + collector.downloadCount);
				collector.downloadSizeSum += size;
				int count = collector.downloadCount;
				collector.averageDownloadSize = (collector.downloadSizeSum / count);
				return;
			}
			}
			StatsHandler self = this;
			// Unknown message types fail loudly on the main thread
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public final void run()
				{
					throw new AssertionError("Unhandled stats message." + message.what);
				}
			});
		}
	}
}
