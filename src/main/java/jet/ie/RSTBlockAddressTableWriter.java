/*
 * Writes a block address table in two passes. skip() writes the full layout with zero placeholders
 * and records each slot's position. fillBack() later seeks to each slot and writes the real entry.
 * The counts must be set before skip() and stay unchanged, because both passes size their loops
 * from them and the entry arrays must hold at least that many values. The layout always includes
 * every versioned field that RSTBlockAddressTableReader can read.
 */
package jet.ie;

import java.io.IOException;

import jet.ie.io.PJFDataOutput;

public class RSTBlockAddressTableWriter extends RSTBlockAddressTable
{
	protected RSTBlockAddressTableWriter()
	{
	}

	protected void skip(PJFDataOutput out) throws IOException
	{
		int idLen = 8;
		// Each off* field saves where its placeholder sits so fillBack() can find it again.
		offdeclEntry = out.getPosition();
		out.writeLong(0L);
		offtmplEntry = out.getPosition();
		out.writeLong(0L);
		offdataDeclEntry = out.getPosition();
		out.writeLong(0L);
		offpagesetEntry = out.getPosition();
		out.writeLong(0L);
		offdatasetEntry = out.getPosition();
		out.writeLong(0L);
		offchangeByFMLImgEntry = out.getPosition();
		out.writeLong(0L);
		// The counts are written directly in this pass. Only the offsets after them are
		// placeholders.
		out.writeInt(subReportCount);
		offsubReportsEntry = out.getPosition();
		for(int i = 0; i < subReportCount; i++)
			out.writeLong(0L);

		offExportTimeInfoAdd = out.getPosition();
		out.writeLong(0L);
		offfontsEntry = out.getPosition();
		out.writeLong(0L);
		out.writeInt(linkReportCount);
		offlinkReportsEntry = out.getPosition();
		for(int i = 0; i < linkReportCount; i++)
			out.writeLong(0L);

		// This slot array reuses linkReportCount, matching how the reader sizes it.
		offlinkCommNLSEntry = out.getPosition();
		for(int i = 0; i < linkReportCount; i++)
			out.writeLong(0L);

		out.writeInt(linkAncestorCount);
		offlinkAncestorsEntry = out.getPosition();
		for(int i = 0; i < linkAncestorCount; i++)
			out.writeLong(0L);

		out.writeInt(linkTargetCount);
		offlinkTargetsEntry = out.getPosition();
		out.writeLong(0L);
	}

	/**
	 * fillBack() leaves the stream positioned inside the table. A caller that keeps writing must
	 * seek back to its end first.
	 */
	protected void fillBack(PJFDataOutput out) throws IOException
	{
		out.seek(offdeclEntry);
		out.writeLong(declEntry);
		out.seek(offtmplEntry);
		out.writeLong(tmplEntry);
		out.seek(offdataDeclEntry);
		out.writeLong(dataDeclEntry);
		out.seek(offpagesetEntry);
		out.writeLong(pagesetEntry);
		out.seek(offdatasetEntry);
		out.writeLong(datasetEntry);
		out.seek(offchangeByFMLImgEntry);
		out.writeLong(changByFLMImgEntry);
		// A zero count means skip() reserved no slots here, so nothing is written.
		if(subReportCount != 0)
		{
			out.seek(offsubReportsEntry);
			for(int i = 0; i < subReportCount; i++)
				out.writeLong(subReportsEntry[i]);

		}
		out.seek(offExportTimeInfoAdd);
		out.writeLong(exportTimeInfoAdd);
		out.seek(offfontsEntry);
		out.writeLong(fontsEntry);
		if(linkReportCount != 0)
		{
			out.seek(offlinkReportsEntry);
			for(int i = 0; i < linkReportCount; i++)
				out.writeLong(linkReportsEntry[i]);

			out.seek(offlinkCommNLSEntry);
			for(int i = 0; i < linkReportCount; i++)
				out.writeLong(linkCommNLSEntry[i]);

		}
		if(linkAncestorCount != 0)
		{
			out.seek((int)offlinkAncestorsEntry);
			for(int i = 0; i < linkAncestorCount; i++)
				out.writeLong(linkAncestorsEntry[i]);

		}
		if(linkTargetCount != 0)
		{
			out.seek((int)offlinkTargetsEntry);
			out.writeLong(linkTargetsEntry);
		}
	}

	protected long offdeclEntry;
	protected long offtmplEntry;
	protected long offdataDeclEntry;
	protected long offpagesetEntry;
	protected long offdatasetEntry;
	protected long offsubReportsEntry;
	protected long offExportTimeInfoAdd;
	protected long offfontsEntry;
	protected long offlinkReportsEntry;
	protected long offlinkCommNLSEntry;
	protected long offlinkAncestorsEntry;
	protected long offlinkTargetsEntry;
	protected long offchangeByFMLImgEntry;
}
