/*
 * A two-slot ring buffer of long values. When the buffer is full, adding a value drops the oldest
 * one.
 */
package jet.server.jrserver;

class LoginQueue
{
	protected long[] data = new long[2];
	protected int i = 0;
	protected int j = 0;
	protected int len = 0;

	public void addItem(long ob)
	{
		if (len >= data.length)
			removeLastItem();

		data[i] = ob;
		i = (i + 1) % (data.length);
		len++;
	}

	private void removeLastItem()
	{
		j = (j + 1) % (data.length);
		len--;
	}

	public long getLastItem()
	{
		if (len <= 1)
			return getCurItem();
		// In the two-slot array, j is the oldest kept slot. In getCurItem, (i+1)%2 equals i-1,
		// which is the slot written last.
		long ob = data[j];
		return ob;
	}

	public long getCurItem()
	{
		if (len <= 0)
			return 0;
		long ob = data[(i + 1) % (data.length)];
		return ob;
	}

	public boolean empty()
	{
		return len <= 0;
	}

	public boolean full()
	{
		return len >= data.length;
	}
}
