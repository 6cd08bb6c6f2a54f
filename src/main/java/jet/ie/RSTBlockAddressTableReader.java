/*
 * Reads a block address table from a stream, field by field, in the order it was written. Fields
 * added in later format versions are read only when the stream's version reaches the value that
 * introduced them. Fields that are skipped keep their current values.
 */
package jet.ie;

import java.io.IOException;

import jet.ie.io.PJFDataInput;

public class RSTBlockAddressTableReader extends RSTBlockAddressTable
{
	protected RSTBlockAddressTableReader()
	{
	}

	protected void read(PJFDataInput in) throws IOException
	{
		declEntry = in.readLong();
		tmplEntry = in.readLong();
		dataDeclEntry = in.readLong();
		pagesetEntry = in.readLong();
		datasetEntry = in.readLong();
		// Streams older than 0x40020 have no entry for this field, so reading it would shift every
		// later field.
		if(in.getVersion() >= 0x40020)
		{
			changByFLMImgEntry = in.readLong();
		}
		subReportCount = in.readInt();
		// A count of zero or less leaves the array unallocated.
		if(subReportCount > 0)
		{
			subReportsEntry = new long[subReportCount];
			for(int i = 0; i < subReportCount; i++)
				subReportsEntry[i] = in.readLong();

		}
		int vn = in.getVersion();
		// This field is present in exactly version 0x40213 or in any version from 0x40220 on.
		if(vn == 0x40213 || vn >= 0x40220)
			exportTimeInfoAdd = in.readLong();
		if(in.getVersion() >= 0x20000)
			fontsEntry = in.readLong();
		if(in.getVersion() >= 0x20001)
		{
			linkReportCount = in.readInt();
			if(linkReportCount > 0)
			{
				linkReportsEntry = new long[linkReportCount];
				for(int i = 0; i < linkReportCount; i++)
					linkReportsEntry[i] = in.readLong();

			}
		}
		// This array has no count of its own and reuses linkReportCount. It is read only when that
		// count is positive.
		if(in.getVersion() >= 0x40010 && linkReportCount > 0)
		{
			linkCommNLSEntry = new long[linkReportCount];
			for(int i = 0; i < linkReportCount; i++)
				linkCommNLSEntry[i] = in.readLong();

		}
		if(in.getVersion() >= 131084)
		{
			linkAncestorCount = in.readInt();
			if(linkAncestorCount > 0)
			{
				linkAncestorsEntry = new long[linkAncestorCount];
				for(int i = 0; i < linkAncestorCount; i++)
					linkAncestorsEntry[i] = in.readLong();

			}
			linkTargetCount = in.readInt();
			linkTargetsEntry = in.readLong();
		}
	}
}
