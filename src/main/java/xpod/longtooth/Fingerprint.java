package xpod.longtooth;

/** Fingerprint: the 12-byte LongTooth id (network, group, id), written "network.group.id" */
final class Fingerprint
{
	private int network;
	private int group;
	private int id;

	Fingerprint(int network, int group, int id)
	{
		this.network = network;
		this.group = group;
		this.id = id;
	}

	Fingerprint(byte[] data, int offset)
	{
		network = CodecUtils.readIntAt(data, offset);
		group = CodecUtils.readIntAt(data, offset + 4);
		id = CodecUtils.readIntAt(data, offset + 8);
	}

	final void writeTo(byte[] data, int offset)
	{
		CodecUtils.writeIntAt(network, data, offset);
		CodecUtils.writeIntAt(group, data, offset + 4);
		CodecUtils.writeIntAt(id, data, offset + 8);
	}

	/** The id in this network and group */
	final Fingerprint derive(int id)
	{
		return new Fingerprint(network, group, id);
	}

	/** Parse "network.group.id", or a bare "id" in this network and group */
	final Fingerprint derive(String text)
	{
		String[] parts = text.trim().split("\\.");

		if (parts.length == 3)
			return new Fingerprint(parse(parts[0]), parse(parts[1]), parse(parts[2]));

		if (parts.length == 1)
			return derive(parse(parts[0]));

		throw new IllegalArgumentException(text);
	}

	private static int parse(String part)
	{
		long value = Long.parseLong(part);

		if (value < 0 || value > 0xFFFFFFFFL)
			throw new IllegalArgumentException(part);

		return (int) value;
	}

	/** An id is valid once the switch server has given it */
	final boolean isValid()
	{
		return id != 0;
	}

	@Override
	public final boolean equals(Object other)
	{
		if (!(other instanceof Fingerprint))
			return false;

		Fingerprint fingerprint = (Fingerprint) other;

		return network == fingerprint.network && group == fingerprint.group && id == fingerprint.id;
	}

	@Override
	public final int hashCode()
	{
		return (network * 31 + group) * 31 + id;
	}

	@Override
	public final String toString()
	{
		return (network & 0xFFFFFFFFL) + "." + (group & 0xFFFFFFFFL) + "." + (id & 0xFFFFFFFFL);
	}
}
