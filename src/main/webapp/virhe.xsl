<?xml version="1.0" encoding="UTF-8"?>
<!-- The validator's error code as the answer -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="virhe"/>
  <xsl:template match="/">
    <virhe><xsl:value-of select="$virhe"/></virhe>
  </xsl:template>
</xsl:stylesheet>
